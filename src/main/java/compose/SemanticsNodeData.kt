package compose

/**
 * A Compose semantics node as the merged task runner reads it: its [id] and its own (unmerged) configuration,
 * whose [Config.props] are an open-addressing map (keys, 8 control bytes per metadata word, `get`).
 */
class SemanticsNodeData(@JvmField val id: Int, @JvmField val unmergedConfig: Config) {
    class Config(@JvmField val props: Props)

    class Props(@JvmField val keys: Array<Any?>, @JvmField val values: Array<Any?>, @JvmField val metadata: LongArray) {
        fun get(key: Any?): Any? {
            val index = keys.indexOf(key)
            return if (index >= 0) values[index] else null
        }
    }
}
