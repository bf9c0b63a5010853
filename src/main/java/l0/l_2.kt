/** `l0.l_2`: a library state object passed through the merged restart block (no members are used). */
package l0

class l_2
