/*
 * Shows the authenticator choices for a UAF registration or authentication and hands the user's
 * pick to ASMList.startProcess. onCreate walks the groups that ASMList has built, and for each
 * group it uses the first authenticator's AAID to reveal the finger, PIN or voice section. Each
 * button passes a one-element tag array, with this activity published through the static
 * asmlistAct as the host. ASM results come back to onActivityResult, which passes them to
 * UAFProcessor.ProcessResponse. On a cancel or an exception it clears ASMManager and UAFProcessor,
 * reports RESULT_CANCELED through MainActivity.procAct, and finishes both activities.
 */
package com.alnolia.fidocombo.fidoclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fidocombo.R;
import com.alnolia.fidocombo.authenticator.common.ui.AuthDBListActivity;
import com.alnolia.fidocombo.authenticator.common.ui.LicenseActivity;
import com.alnolia.fidocombo.fidoclient.asm.message.ASMResponse;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMList;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMManager;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMRequester;
import com.alnolia.fidocombo.fidoclient.process.UAFProcessor;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.ListData;

import java.util.ArrayList;

public class ASMSelectorActivity extends Activity
{
    static final String	HeaderPrefix = "Choice ";


    //UI variables
    Button fingerImg;
    Button voiceImg;
    Button pinImg;
    ImageView back;
    ImageView menu;
    TextView decTv;
    LinearLayout topBar;
    LinearLayout fingerLayout;
    LinearLayout pinLayout;
    LinearLayout voiceLayout;

    private ListView mListView = null;
    private ListViewAdapter mAdapter = null;
    private AuthenticatorInfo[] authInfo = null;

    /**
     * Static reference to the live selector, set in onCreate and passed to ASMList.startProcess as
     * the activity that receives the ASM results.
     */
    public static Activity asmlistAct;

    public static DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
    Bundle intentBundle = null;
    private TextView msgTextView;

    /**
     * Counts taps on the description text for the hidden AuthDBListActivity shortcut.
     */
    private int hiddenMenu = 0;
    private String uafType;

    /**
     * Caches the row's child views in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public ImageView mIcon;
        public TextView mText;
        public TextView mDate;

        private ViewHolder() {}
    }

    public class ListViewAdapter extends BaseAdapter {
        private Context mContext = null;
        private ArrayList<ListData> mListData = new ArrayList<ListData>();

        public ListViewAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so a new row is inflated and its
            // holder is stored as the tag. Recycled rows come with their holder already attached.
            if (convertView == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_asm, null);

                holder.mIcon = (ImageView) convertView.findViewById(R.id.mImage);
                holder.mText = (TextView) convertView.findViewById(R.id.mText1);
                holder.mDate = (TextView) convertView.findViewById(R.id.mText2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ListData mData = mListData.get(position);

            if (mData.mIcon != null) {
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mIcon.setImageBitmap(mData.mIcon);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned between
                // rows with and without an icon.
                holder.mIcon.setVisibility(View.INVISIBLE);
            }

            holder.mText.setText(mData.mTitle);
            holder.mDate.setText(mData.mDate);

            return convertView;
        }

        /**
         * Adds a row without refreshing the list, so the caller must notify the adapter before the
         * row appears.
         */
        public void addItem(Bitmap mIcon, String mTitle, String mDate) {
            ListData addInfo = null;
            addInfo = new ListData();
            addInfo.mIcon = mIcon;

            CustomLog.logClientLib("FIDO", "addInfo.mIcon : "+addInfo.mIcon);

            addInfo.mTitle = mTitle;
            addInfo.mDate = mDate;

            mListData.add(addInfo);
        }

        public void remove(int position) {
            mListData.remove(position);
            dataChange();
        }

        public void sort() {
        }

        public void dataChange() {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT. BitmapFactory returns null when the decoded bytes are not an image
     * it can read.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Maps single user-verification values to labels. Any other value, such as a combined 3, keeps
     * the fallback "UserVerification [3]". Cases 2, 4 and 8 are translated only for "ko" and "en",
     * so with a "fr" locale a value of 2 also keeps the fallback. The other cases return one fixed
     * label for every locale.
     */
    private String getUserVerifyDesc(int userver){
        String userVerifyDesc = "UserVerification ["+userver+"]";

        String language = this.getResources().getConfiguration().locale.getLanguage();

        switch (userver){
            case 1:
                userVerifyDesc = "Presence";
                break;
            case 2:
                if(language.equals("ko")){
                    userVerifyDesc = "지문";
                }else if(language.equals("en")){
                    userVerifyDesc = "Finger";
                }
                break;
            case 4:
                if(language.equals("ko")){
                    userVerifyDesc = "패스워드";
                }else if(language.equals("en")){
                    userVerifyDesc = "Password";
                }
                break;
            case 8:
                if(language.equals("ko")){
                    userVerifyDesc = "음성";
                }else if(language.equals("en")){
                    userVerifyDesc = "Voice";
                }
                break;
            case 16:
                userVerifyDesc = "얼굴";
                break;
            case 32:
                userVerifyDesc = "Location";
                break;
            case 64:
                userVerifyDesc = "홍채";
                break;
            case 128:
                userVerifyDesc = "패턴";
                break;
            case 512:
                userVerifyDesc = "None";
                break;
            case 256:
                userVerifyDesc = "Handprint";
                break;
            case 1024:
                userVerifyDesc = "All";
                break;
        }

        return userVerifyDesc;
    }

    private void setAuth(AuthenticatorInfo auth, int position){
        String title = auth.getTitle();
        String description = auth.getDescription();
        int userver = auth.getUserVerification();
        String AAID = auth.getAAID();
        short authIdx = auth.getAuthenticatorIndex();
        String authIcon = auth.getIcon();
        String userVerifyDesc = getUserVerifyDesc(userver);

        CustomLog.logClientLib("FIDO", "authIcon : "+authIcon);

        // With an icon, the row shows only the title and the image. The first 22 characters are
        // dropped before Base64 decoding, so an icon string shorter than 22 characters throws
        // StringIndexOutOfBoundsException.
        if(authIcon != null) {
            String subStrmessage = authIcon.substring(22, authIcon.length());
            CustomLog.logClientLib("FIDO", "authIcon substr : " + subStrmessage);

            byte[] decodedString = Base64.decode(subStrmessage.getBytes(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mAdapter.addItem(decodedByte, title, null);
        }else{
            // Without an icon, the row falls back to text. For a title "T", value 2, AAID "A",
            // description "D" and index 0 under an English locale, the rows read "T - Finger" and
            // "(A) D, AuthIndex : 0".
            String aaidDesc = "(" + AAID + ") " + description;
            String descData = aaidDesc + ", AuthIndex : "+ authIdx;
            mAdapter.addItem(null, title + " - " + userVerifyDesc, descData);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        CustomLog.logWithClassName(ASMSelectorActivity.class, "onActivityResult... requestCode : "+requestCode+" resultCode : "+resultCode);
        CustomLog.logInfo(ASMSelectorActivity.class, "ASMSelector onActivityResult... requestCode : "+requestCode+" resultCode : "+resultCode);

        if (resultCode != Activity.RESULT_OK){

            // A missing result Intent or a missing "finger" extra counts as true and ends the
            // whole operation.
            boolean restart = data == null || data.getBooleanExtra("finger",true);

            // When restart is false, only ASMRequester is cleared and this activity stays open, so
            // the user can pick another authenticator.
            if(restart){

                // Shared state is cleared and the result is set on MainActivity.procAct before
                // both activities finish. The caller then receives RESULT_CANCELED with the ASM's
                // errorCode, when the result Intent carries one.
                ASMManager.clear();

                UAFProcessor.clear();

                // Resets the client access state so that the next request is accepted.
                MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;

                Intent intent = new Intent();
                intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
                intent.putExtra("componentName", getComponentName().flattenToString());
                if (data != null && data.getExtras() != null) {
                    intent.putExtra("errorCode", data.getExtras().getShort("errorCode"));
                }

                MainActivity.procAct.setResult(RESULT_CANCELED, intent);
                MainActivity.procAct.finish();

                this.finish();

            }else{
                ASMRequester.clear();
            }

            return;
        }

        // Reached only with RESULT_OK. Every exception from here on ends the operation the same
        // way as a cancel, using the exception's statusCode, or 255 for exceptions that are not
        // UAFException.
        try {

            // response to an OpenSettings request
            if (requestCode == 4112) {
                // Assumes a non-null result Intent with extras, so a missing Intent throws
                // NullPointerException and falls into the generic handler below.
                String message = data.getExtras().getString("message");
                ASMResponse response = new ASMResponse(null);
                response.fromJSON(message);
                CustomLog.logInfo(ASMSelectorActivity.class, "OpenSettings Response : " + message);
                CustomLog.logWithClassName(ASMSelectorActivity.class, "Opensetting response is " + String.valueOf(response.getStatusCode()));
                CustomLog.logInfo(ASMSelectorActivity.class, "Opensetting response is " + String.valueOf(response.getStatusCode()));

                if (CustomLog.bulkLogEnabled) {
                    SharedPreferences bulkPref = getSharedPreferences("bulk", 0);
                    // When the bulk counter reads 14, the OpenSettings message is written to the
                    // bulk log and the counter is reset to 0. Either way the method returns
                    // without calling UAFProcessor.
                    if (bulkPref.getInt("bulkcnt", 0) == 14) {
                        CustomLog.logBulk(ASMRequester.class, "AsmOpenSettingReq:" + message);
                        SharedPreferences.Editor put = bulkPref.edit();
                        put.putInt("bulkcnt", 0);
                        put.commit();
                        return;
                    }
                }
                return;
            }

            CustomLog.logWithClassName(ASMSelectorActivity.class, "Register and Authenticate from ASM");
            CustomLog.logInfo(ASMSelectorActivity.class, "Register and Authenticate from ASM");
            UAFProcessor.ProcessResponse(this, requestCode, resultCode, data);

        } catch (com.alnolia.fido.uaf.exception.UAFException e)
        {
            e.printStackTrace();

            ASMManager.clear();

            UAFProcessor.clear();

            MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;

            Intent intent = new Intent();
            intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            intent.putExtra("componentName", getComponentName().flattenToString());
            intent.putExtra("errorCode", (short)e.statusCode);

            MainActivity.procAct.setResult(RESULT_CANCELED, intent);
            MainActivity.procAct.finish();

            this.finish();
        } catch (Exception e) {
            e.printStackTrace();

            ASMManager.clear();

            UAFProcessor.clear();

            MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;

            Intent intent = new Intent();
            intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            intent.putExtra("componentName", getComponentName().flattenToString());
            intent.putExtra("errorCode", (short)255);

            MainActivity.procAct.setResult(RESULT_CANCELED, intent);
            MainActivity.procAct.finish();

            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Layouts and views are looked up by resource name through getIdentifier, so a renamed
        // resource yields id 0 and a null view instead of a build error.
        int layoutID = this.getResources().getIdentifier("activity_selector", "layout", this.getPackageName());
        setContentView(layoutID);

        fingerImg = (Button) findViewById(this.getResources().getIdentifier("fingerBtn", "id", this.getPackageName()));
        voiceImg = (Button) findViewById(this.getResources().getIdentifier("voiceBtn","id",this.getPackageName()));
        pinImg = (Button) findViewById(this.getResources().getIdentifier("pinBtn", "id", this.getPackageName()));


        back = (ImageView) findViewById(this.getResources().getIdentifier("iv_top_native_back", "id", this.getPackageName()));
        menu = (ImageView) findViewById(this.getResources().getIdentifier("iv_top_native_menu", "id", this.getPackageName()));
        decTv = (TextView) findViewById(this.getResources().getIdentifier("desc", "id", this.getPackageName()));
        topBar = (LinearLayout) findViewById(this.getResources().getIdentifier("component_top_bar_3", "id", this.getPackageName()));

        fingerLayout = (LinearLayout) findViewById(this.getResources().getIdentifier("finger", "id", this.getPackageName()));
        pinLayout = (LinearLayout) findViewById(this.getResources().getIdentifier("pin", "id", this.getPackageName()));
        voiceLayout = (LinearLayout) findViewById(this.getResources().getIdentifier("voice", "id", this.getPackageName()));

        asmlistAct = this;

        intentBundle = getIntent().getExtras();

        // "total" is the number of ASMList groups to read, 3 by default. The intent must carry
        // "uafType", because equals is called on it directly.
        int num = getIntent().getIntExtra("total", 3);
        uafType = getIntent().getStringExtra("uafType");

        if(uafType.equals("Reg")){
            decTv.setText(this.getResources().getIdentifier("desc_authenticator_menu1", "string", this.getPackageName()));
            fingerImg.setText("지문 등록");
            pinImg.setText("PIN 등록");
            voiceImg.setText("지문/패턴 등록");
        }

        for (int i = 0; i < num; i++) {
            // Looks up group i through its header. For each group only the first authenticator's
            // AAID is checked, and this loop only ever shows sections, never hides them.
            authInfo = (AuthenticatorInfo[]) ASMList.getListDataChild().get(ASMList.getListDataHeader().get(i));
            CustomLog.logClientLib("FIDO", "authInfo.length : " + authInfo.length + " policy index : " + i + " authInfo AAID : " + authInfo[0].getAAID());

            if(authInfo[0].getAAID().equals("0043#0001")){
                fingerLayout.setVisibility(View.VISIBLE);
            }

            if(authInfo[0].getAAID().equals("0043#0002")){
                pinLayout.setVisibility(View.VISIBLE);
            }

            if(authInfo[0].getAAID().equals("0043#0004")){
                voiceLayout.setVisibility(View.VISIBLE);
            }

        }

        // tapping the description five times opens the authenticator DB list
        decTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps one to four raise the counter from 0 to 4. The fifth tap opens the list and
                // resets it to 0.
                if(hiddenMenu < 4){
                    hiddenMenu++;
                }else{
                    Intent authdb = new Intent(ASMSelectorActivity.this, AuthDBListActivity.class);
                    startActivity(authdb);
                    hiddenMenu = 0;
                }
            }
        });

        fingerImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The single tag names the authenticator kind. The voice button sends "pattern"
                // and the PIN button sends "pin".
                ArrayList<String> retarray = new ArrayList<String>();
                retarray.add("finger");

                String[] strArray = new String[retarray.size()];
                retarray.toArray(strArray);

                CustomLog.logClientLib("FIDO", "###########retarray : " + retarray.size() + " " + strArray[0]);

                ASMList.startProcess(strArray, asmlistAct, null);
            }

        });


        voiceImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> retarray = new ArrayList<String>();
                retarray.add("pattern");

                String[] strArray = new String[retarray.size()];
                retarray.toArray(strArray);

                CustomLog.logClientLib("FIDO", "###########retarray : " + retarray.size() + " " + strArray[0]);

                ASMList.startProcess(strArray, asmlistAct, null);
            }

        });


        pinImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> retarray = new ArrayList<String>();
                retarray.add("pin");

                String[] strArray = new String[retarray.size()];
                retarray.toArray(strArray);

                CustomLog.logClientLib("FIDO", "###########retarray : " + retarray.size() + " " + strArray[0]);

                ASMList.startProcess(strArray, asmlistAct, null);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The title is passed as a string resource id, found by name. Its item id, Menu.FIRST, is
        // the one that onOptionsItemSelected handles.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getResources().getIdentifier("title_license_inforamation", "string", this.getPackageName()));

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {

            case Menu.FIRST: {
                Intent Licenseintent = new Intent(this, LicenseActivity.class);
                startActivity(Licenseintent);
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomLog.logWithClassName(ASMSelectorActivity.class, "onDestroy");
        CustomLog.logInfo(ASMSelectorActivity.class, "onDestroy");

        // Resets the shared colour kept in MainActivity when this activity is destroyed.
        MainActivity.actColor = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {

            // Back is consumed and routed to ASMList.cancleOperation with code 3, instead of
            // finishing the activity. The cancel result then arrives through onActivityResult.
            // Other keys return false, so they are left to the system.
            case KeyEvent.KEYCODE_BACK:
                ASMList.cancleOperation((short) 3);

                ret = true;
                break;

            default:
                break;
        }
        return ret;
    }

    /**
     * Each component is an RGB value from 0 to 255. The button backgrounds must be
     * GradientDrawable instances, or the casts throw ClassCastException.
     */
    public void setColor(int actColor1, int actColor2, int actColor3){
        topBar.setBackgroundColor(Color.rgb(actColor1,actColor2,actColor3));

        ((GradientDrawable) pinImg.getBackground()).setColor(Color.rgb(actColor1,actColor2,actColor3));
        ((GradientDrawable) fingerImg.getBackground()).setColor(Color.rgb(actColor1,actColor2,actColor3));
        ((GradientDrawable) voiceImg.getBackground()).setColor(Color.rgb(actColor1,actColor2,actColor3));

    }
}
