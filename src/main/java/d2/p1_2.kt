/** `d2.p1_2`: the library Owner passed through the merged restart block (no members are used). */
package d2

class p1_2
