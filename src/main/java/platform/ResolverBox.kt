/** `ResolverBox`: a box around one value (the paragraph state the span lambda resolves fonts through). */
package platform

class ResolverBox(var value: Any?)
