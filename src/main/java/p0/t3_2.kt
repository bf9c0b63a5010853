/** `p0.t3_2`: material3's SnackbarData as the merged restart block passes it (no members are used). */
package p0

class t3_2
