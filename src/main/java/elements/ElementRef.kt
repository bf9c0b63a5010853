/** `ElementRef`: the node type the library base of `a_2` visits. */
package elements

class ElementRef
