/** `v6.b_2`: a library state object passed through the merged restart block (no members are used). */
package v6

class b_2
