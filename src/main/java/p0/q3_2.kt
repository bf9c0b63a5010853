/** `p0.q3_2`: material3's SnackbarHostState as the merged restart block passes it (no members are used). */
package p0

class q3_2
