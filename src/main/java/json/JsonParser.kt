/** `JsonParser`: reads a JSON text into an object of the given class (Gson). */
package json

import com.google.gson.Gson

class JsonParser {
    fun parse(type: Class<*>, json: String?): Any? = Gson().fromJson(json, type)
}
