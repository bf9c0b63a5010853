/** `RecordHolder`: ui-tooling's holder of the composition data recorded by `Inspectable`. */
package tooling

class RecordHolder {
    val records: MutableSet<Any?> = HashSet()
}
