/** `e2.c1_2`: the library UriHandler passed through the merged restart block (no members are used). */
package e2

class c1_2
