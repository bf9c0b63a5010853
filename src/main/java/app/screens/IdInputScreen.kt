/** The user-ID screen: the company, the user ID and the code given with it; confirm asks for the key, QR registers by QR instead. */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import keyexchange.ParamTables
import keyexchange.TableContent
import app.ui.compose.SecondaryButton
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel
import helpers.observeAsStateOf

@Composable
fun IdInputScreen(viewModel: IdInputViewModel) {
    // The company name is observed from the view model. User ID and code are plain remember state,
    // so unlike the company-code field they reset on a configuration change.
    val companyName by viewModel.nameLiveData.observeAsStateOf("")
    var userId by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Spacer(Modifier.height(40.dp))
        Text(companyName?.toString() ?: "", fontSize = 22.sp, color = MaterialTheme.colorScheme.primary)
        Text(stringResource(R.string.id_input_title), fontSize = 18.sp)
        // The user ID is trimmed on each edit. Its label is drawn by ParamTables.FIRST with the
        // current composer.
        OutlinedTextField(userId, { userId = it.trim() }, Modifier.fillMaxWidth(),
            label = { ParamTables.FIRST(currentComposer, 0) }, singleLine = true)
        // Every edit keeps digits only, and at most six of them: typing or pasting "12a34567"
        // gives "1234567" after the filter and "123456" after take(6). NumberPassword masks the
        // input and asks for a numeric keypad.
        OutlinedTextField(code, { code = it.filter(Char::isDigit).take(6) }, Modifier.fillMaxWidth(),
            label = { TableContent.THIRD(currentComposer, 0) }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
        // The weighted spacer pushes the two buttons to the bottom of the screen.
        Spacer(Modifier.weight(1f))
        SecondaryButton(stringResource(R.string.id_input_qr), {
            // The QR button opens QR registration through the view model's openQrCode and does not
            // send the entered values.
            app.adapters.FunctionRefAdapter(0, viewModel, IdInputViewModel::class.java, "openQrCode", "openQrCode()V", 0, 8).invoke()
        }, Modifier.fillMaxWidth())
        // Confirm hands the current user ID and code to requestKeyDownload as they stand, even if
        // they are empty or the code is shorter than six digits. The button's label is drawn by
        // ParamTables.SECOND inside the button's row scope.
        Button({ viewModel.requestKeyDownload(userId, code) }, Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(10.dp)) {
            ParamTables.SECOND(this, currentComposer, 0)
        }
    }
}
