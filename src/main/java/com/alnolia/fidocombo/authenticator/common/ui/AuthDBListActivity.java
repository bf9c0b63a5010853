/*
 * Shows stored authenticator registrations behind a numeric code dialog. onCreate sets the layout
 * and opens pwDialog. One accepted code fills the list from ASMDBHelper, with one row per key ID
 * under each authenticator AAID, and wires the two delete buttons. The other code fills it from
 * PINDBHelper rows and wires no buttons. Rows are AuthDBListItem objects bound by one of two
 * adapters that differ only in the second label. The activity fields checkedNum and regNum are
 * counters shared by both adapters and by the delete handlers.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;

public class AuthDBListActivity extends Activity {
	TextView titleTv;
	MyCustomAdapter dataAdapter = null;
	MyCustomAdapter2 dataAdapter2 = null;
	/**
	 * Count of checked rows: each checkbox click adds or subtracts 1, and the selected-delete
	 * button lowers it by the number of rows it removed.
	 */
	int checkedNum = 0;
	/**
	 * Number of key IDs in the ASM list shown in the title; summed in displayListView, then set or
	 * reduced by the delete handlers.
	 */
	int regNum = 0;
	/**
	 * Kept so anonymous listeners and inner adapters can reach the activity's package name for
	 * getIdentifier lookups.
	 */
	Activity act = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and ids are looked up by name through getIdentifier, so each name used in this
		// class must exist in the app package.
		setContentView(getResources().getIdentifier("activity_auth_dblist", "layout", this.getPackageName()));

		// Nothing is listed until a code is accepted in this dialog, which drives the rest of the
		// screen.
		pwDialog();

	}

	/**
	 * Adapter for ASM rows; keeps its own copy of the items so the delete handlers can edit
	 * itemList and then build a fresh adapter from it.
	 */
	public class MyCustomAdapter extends ArrayAdapter<AuthDBListItem> {

		private ArrayList<AuthDBListItem> itemList;

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<AuthDBListItem> itemList) {
			super(context, textViewResourceId, itemList);
			// Copying makes itemList a separate list from the one handed to the ArrayAdapter
			// constructor, so removing from one does not change the other.
			this.itemList = new ArrayList<AuthDBListItem>();
			this.itemList.addAll(itemList);
		}

		/**
		 * Caches the three row views so a recycled row does not need findViewById again.
		 */
		public class ViewHolder {
			TextView code;
			TextView aaid;
			CheckBox name;

			private ViewHolder() {
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			// A row is inflated only when there is no view to recycle. The click listener is
			// attached once here and finds its item through the checkbox tag, so it still changes
			// the right item after the row is reused for another position.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(getResources().getIdentifier("auth_db_list_item", "layout", act.getPackageName()), null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(getResources().getIdentifier("code", "id", act.getPackageName()));
				holder.aaid = (TextView) convertView.findViewById(getResources().getIdentifier("aaid", "id", act.getPackageName()));
				holder.name = (CheckBox) convertView.findViewById(getResources().getIdentifier("checkBox1", "id", act.getPackageName()));
				convertView.setTag(holder);

				holder.name.setOnClickListener( new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v ;
						AuthDBListItem item = (AuthDBListItem) cb.getTag();
						item.setSelected(cb.isChecked());
						// Checking adds 1 and unchecking subtracts 1; two checks and one uncheck
						// leave checkedNum at 1.
						if(cb.isChecked())
							checkedNum++;
						else
							checkedNum--;
						CustomLog.logClientLib("FIDO", "item : "+item.getKeyID()+"checked : "+checkedNum);

					}
				});
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs on every call, so text, checked state and tag are reset from this
			// position's item and overwrite whatever a recycled row held.
			AuthDBListItem item = itemList.get(position);
			holder.code.setText("Key ID : \n" +item.getKeyID());
			holder.aaid.setText("App ID : \n" + item.getAppID());
			holder.name.setText(item.getAAID());
			holder.name.setChecked(item.isSelected());
			// The tag must point at the current item, because the listener above reads it to learn
			// which item a click changes.
			holder.name.setTag(item);

			return convertView;

		}

	}

	/**
	 * Same row binding as MyCustomAdapter, used for PIN entries; the second label reads Value, and
	 * the item's appID field carries that stored value.
	 */
	public class MyCustomAdapter2 extends ArrayAdapter<AuthDBListItem> {

		private ArrayList<AuthDBListItem> itemList;

		public MyCustomAdapter2(Context context, int textViewResourceId, ArrayList<AuthDBListItem> itemList) {
			super(context, textViewResourceId, itemList);
			this.itemList = new ArrayList<AuthDBListItem>();
			this.itemList.addAll(itemList);
		}

		public class ViewHolder {
			TextView code;
			TextView aaid;
			CheckBox name;

			private ViewHolder() {
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(getResources().getIdentifier("auth_db_list_item", "layout", act.getPackageName()), null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(getResources().getIdentifier("code", "id", act.getPackageName()));
				holder.aaid = (TextView) convertView.findViewById(getResources().getIdentifier("aaid", "id", act.getPackageName()));
				holder.name = (CheckBox) convertView.findViewById(getResources().getIdentifier("checkBox1", "id", act.getPackageName()));
				convertView.setTag(holder);

				holder.name.setOnClickListener( new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v ;
						AuthDBListItem item = (AuthDBListItem) cb.getTag();
						item.setSelected(cb.isChecked());
						if(cb.isChecked())
							checkedNum++;
						else
							checkedNum--;
						CustomLog.logClientLib("FIDO", "item : "+item.getKeyID()+"checked : "+checkedNum);

					}
				});
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			AuthDBListItem item = itemList.get(position);
			holder.code.setText("Key ID : \n" +item.getKeyID());
			holder.aaid.setText("Value : \n" + item.getAppID());
			holder.name.setText(item.getAAID());
			holder.name.setChecked(item.isSelected());
			holder.name.setTag(item);

			return convertView;

		}

	}

	/**
	 * Builds the ASM list: for each authenticator from ASMDBHelper, each key ID stored under its
	 * AAID becomes one unchecked row paired with that AAID's app ID. For example, two
	 * authenticators holding 2 and 0 key IDs give 2 rows and add 2 to regNum.
	 */
	private void displayListView()
	{

		// Items shown in the list
		ArrayList<AuthDBListItem> authDbList = new ArrayList<AuthDBListItem>();
		ASMDBHelper db = ASMDBHelper.getInstance(AuthDBListActivity.this);
		ASMAuthenticator[] asm_cmd = db.getAllAuthenticators();
		// With no authenticators the method returns before the adapter, item listener and title
		// are set.
		if(asm_cmd==null)
			return;

		int asmAuthCnt = asm_cmd.length;
		int regCnt;
		AuthenticatorInfo[] list = new AuthenticatorInfo[asmAuthCnt];
		CustomLog.logClientLib("FIDO", "cnt : "+asmAuthCnt);
		for(int i=0; i<asmAuthCnt;i++)
		{
			CustomLog.logClientLib("FIDO", "getKeyID["+asm_cmd[i].getAAID() + "]= " + db.getKeyIdsWithAAID(asm_cmd[i].getAAID()) + " appID : "+db.getAppIDWithAAID(asm_cmd[i].getAAID()));
			// An AAID whose key ID lookup returns null adds no rows and nothing to regNum.
			if(db.getKeyIdsWithAAID(asm_cmd[i].getAAID())!=null)
			{
				regCnt = db.getKeyIdsWithAAID(asm_cmd[i].getAAID()).length;
				for(int j = 0; j<regCnt; j++)
				{
					// Every row of one AAID gets the same app ID; only the key ID changes with j,
					// and both lookups are repeated for each row.
					authDbList.add(new AuthDBListItem(asm_cmd[i].getAAID(),db.getKeyIdsWithAAID(asm_cmd[i].getAAID())[j],db.getAppIDWithAAID(asm_cmd[i].getAAID()), false));
					CustomLog.logClientLib("FIDO", "getKeyID["+asm_cmd[i].getAAID() + "]= " + db.getKeyIdsWithAAID(asm_cmd[i].getAAID())[j] + " appID : "+db.getAppIDWithAAID(asm_cmd[i].getAAID()));

				}
				CustomLog.logClientLib("FIDO", "regCnt : "+regCnt);
				// Summed over all authenticators, regNum ends equal to the number of rows built
				// here.
				regNum += regCnt;

			}
		}

		// DataBind ListView with items from ArrayAdapter
		dataAdapter =  new MyCustomAdapter(this, getResources().getIdentifier("auth_db_list_item", "layout", this.getPackageName()), authDbList);
		ListView listView = (ListView) findViewById(getResources().getIdentifier("listView1", "id", this.getPackageName()));
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				AuthDBListItem item = (AuthDBListItem) parent.getItemAtPosition(position);
			}
		});
		titleTv = (TextView) findViewById(getResources().getIdentifier("title", "id", this.getPackageName()));
		// The title shows the key ID total gathered above.
		titleTv.setText("등록된 Key ID : "+regNum);
	}


	/**
	 * Builds the PIN list from PINDBHelper: each user name becomes a row with the key ID and value
	 * at the same index, so both of those arrays need at least as many entries as the user array.
	 * A null user array is treated as empty, giving no rows and a count of 0 in the title.
	 */
	private void displayListView2()
	{

		// Items shown in the list
		ArrayList<AuthDBListItem> authDbList = new ArrayList<AuthDBListItem>();
		PINDBHelper db = PINDBHelper.getInstance(AuthDBListActivity.this);
		String[] users = db.getDBUser();
		if (users == null)
			users = new String[0];
		CustomLog.logClientLib("FIDO", "getDBUser : "+ (users.length > 0 ? users[0] : "") + " "+ users.length);


		// The key ID and value arrays are fetched again from the helper on every pass of the loop.
		for( int i=0; i<users.length;i++)
			authDbList.add(new AuthDBListItem(users[i], db.getDBKeyID()[i], db.getDBValue()[i], false));


		// DataBind ListView with items from ArrayAdapter
		dataAdapter2 =  new MyCustomAdapter2(this, getResources().getIdentifier("auth_db_list_item", "layout", this.getPackageName()), authDbList);
		ListView listView = (ListView) findViewById(getResources().getIdentifier("listView1", "id", this.getPackageName()));
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter2);


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				AuthDBListItem item = (AuthDBListItem) parent.getItemAtPosition(position);
			}
		});
		titleTv = (TextView) findViewById(getResources().getIdentifier("title", "id", this.getPackageName()));
		// This title shows the user count; regNum is left unchanged on this path.
		titleTv.setText("등록된 PIN : "+users.length);
	}

	/**
	 * Attaches handlers to the two delete buttons. Both read dataAdapter, and this method is only
	 * called right after displayListView.
	 */
	private void checkButtonClick(){
		Button myButton = (Button) findViewById(getResources().getIdentifier("allDeleted", "id", this.getPackageName()));
		myButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ASMDBHelper db = ASMDBHelper.getInstance(AuthDBListActivity.this);
				// The allDeleted handler tries to delete every row, checked or not, from the ASM
				// database by app ID and key ID.
				ArrayList<AuthDBListItem> itemList = dataAdapter.itemList;
				int itemCnt = itemList.size();
				// deleted keeps each result, so only rows whose database delete succeeded leave
				// the list; a failed delete shows a toast and its row stays.
				boolean[] deleted = new boolean[itemCnt];

				for (int count = 0; count < itemCnt; count++) {
					AuthDBListItem item = itemList.get(count);
					boolean result = db.deleteASMRegisterInfo(item.getAppID(),item.getKeyID());
					deleted[count] = result;
					if(result == false)
						Toast.makeText(getApplicationContext(), "삭제오류", Toast.LENGTH_SHORT).show();

				}
				// Removing from the last index down keeps earlier indexes valid; with flags true,
				// false, true at 0 to 2 it removes index 2, then 0, leaving only the former index
				// 1.
				for (int count = itemCnt - 1; count >= 0; count--) {
					if (deleted[count])
						itemList.remove(count);
				}
				// A new adapter is built because itemList is the old adapter's private copy, so
				// removals from it do not reach the list the old adapter displays.
				dataAdapter =  new MyCustomAdapter(getApplicationContext(), getResources().getIdentifier("auth_db_list_item", "layout", act.getPackageName()), itemList);
				ListView listView = (ListView) findViewById(getResources().getIdentifier("listView1", "id", act.getPackageName()));
				listView.setAdapter(dataAdapter);
				titleTv = (TextView) findViewById(getResources().getIdentifier("title", "id", act.getPackageName()));
				// Rows left are those whose delete failed, and regNum is set to their count.
				regNum = itemList.size();
				titleTv.setText("등록된 Key ID : "+regNum);
			}

		});
		Button myButton2 = (Button) findViewById(getResources().getIdentifier("findDeleted", "id", this.getPackageName()));
		myButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ASMDBHelper db = ASMDBHelper.getInstance(AuthDBListActivity.this);
				// The findDeleted handler deletes only the rows whose checkbox is selected.
				ArrayList<AuthDBListItem> itemList = dataAdapter.itemList;
				int[] deletedNum = new int[itemList.size()];
				int itemCnt;
				int count = 0;

				itemCnt = itemList.size();

				for (int counting = 0; counting < itemCnt; counting++) {
					AuthDBListItem item = itemList.get(counting);
					// Indexes of successful deletes go into deletedNum in ascending order, and
					// count tracks how many are stored.
					if(item.isSelected())
					{
						if(db.deleteASMRegisterInfo(item.getAppID(), item.getKeyID())){
							deletedNum[count] =  counting;
							count++;
						}
					}
				}
				// Remove from the back so the stored indexes stay valid
				for (int counting = 0; counting < count; counting++) {
					// Reads deletedNum from the last stored entry back to the first; with stored
					// indexes 1 and 4, index 4 is removed before index 1, so 1 still points at the
					// intended row.
					itemList.remove(deletedNum[count-counting-1]);
				}
				dataAdapter =  new MyCustomAdapter(getApplicationContext(), getResources().getIdentifier("auth_db_list_item", "layout", act.getPackageName()), itemList);
				ListView listView = (ListView) findViewById(getResources().getIdentifier("listView1", "id", act.getPackageName()));
				listView.setAdapter(dataAdapter);
				// regNum and checkedNum both drop by the number of successful deletes; checked
				// rows whose delete failed stay checked and counted.
				regNum -= count;
				titleTv = (TextView) findViewById(getResources().getIdentifier("title", "id", act.getPackageName()));
				titleTv.setText("등록된 Key ID : "+regNum);
				checkedNum -= count;
			}

		});

	}

	/**
	 * Shows a dialog that asks for a numeric code. Each retry builds and shows a new dialog.
	 */
	private void pwDialog(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("비밀번호를 입력하세요");
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A number keyboard plus a length filter of 4 limit the entry to at most four digits.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(4);
		input.setFilters(FilterArray);
		input.setFocusable(true);
		input.requestFocus();
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(input,InputMethodManager.SHOW_FORCED);
		builder.setView(input);
		// The dialog cannot be dismissed with back or an outside tap, so only its two buttons
		// close it.
		builder.setCancelable(false);
		// Set up the buttons
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String getPw = input.getText().toString();

				// The entry is compared with two fixed codes. The first shows the ASM list and
				// wires the delete buttons, and the second shows the PIN list only.
				if (getPw.equals("1234")) {
					displayListView();
					checkButtonClick();
				} else if(getPw.equals("1111")){
					displayListView2();
				}else if (getPw.length() == 0) {
					Toast.makeText(AuthDBListActivity.this, "비밀번호를 입력하세요", Toast.LENGTH_SHORT).show();
					pwDialog();
				} else {
					Toast.makeText(AuthDBListActivity.this, "비밀번호가 틀립니다", Toast.LENGTH_SHORT).show();
					pwDialog();

				}

			}
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel closes the activity without listing anything.
				finish();
			}
		});

		builder.show();

	}

}
