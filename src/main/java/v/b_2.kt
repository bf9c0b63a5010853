/** `v.b_2`: a library state object passed through the merged restart block (no members are used). */
package v

class b_2
