/** `BaselineShiftValue`: a baseline shift by its multiplier. */
package textparams

class BaselineShiftValue(val multiplier: Float)
