/** `i3.p_2`: library window properties passed through the merged restart block (no members are used). */
package i3

class p_2
