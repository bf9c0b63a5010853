/*
 * Collects a six-digit PIN, one character per masked EditText, and uses it to register, verify or
 * change the PIN for the user named in the launching intent. The PIN is stored per user through
 * PINDBHelper as a hex string of encrypted bytes. Each box's TextWatcher marks the box filled and
 * moves focus on, and a filled sixth box triggers a delayed pinBtn click. The click handler
 * chooses the path from whether the PIN table and user row exist and from the change, changePin
 * and reg flags, then runs database writes in AsyncTasks while showing progress and disabling
 * input. The boxes and button are held in static fields so the static helpers confirm, prevFocus,
 * initPin and enablePin can drive them without an instance.
 */
package com.alnolia.fidocombo.authenticator.pin.local;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.fidocombo.authenticator.common.auth.crypto.AndroidKeyStore;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.authenticator.common.ui.BaseActivity;
import com.alnolia.fidocombo.authenticator.common.ui.CustomAlertDialog;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

public class PinVerificationActivity extends BaseActivity {

	/**
	 * Failed attempts are counted from 0; when a branch sets -1, the pinCount++ that follows
	 * brings it back to 0. On the failure where this reads 4 (the fifth in a row), auth and change
	 * runs finish with result 2.
	 */
	private int pinCount = 0;    // pin 입력횟수
	/**
	 * Seconds left for mHandler's countdown; 30 means no countdown is running, and onKeyDown
	 * handles Back only in that state.
	 */
	private int timer = 30;
	/**
	 * Ticks left before keyHandler re-lays out the numpad; three 50 ms ticks pass after each
	 * click.
	 */
	private int keyTimer = 3;
	/**
	 * Replaced in onCreate by the "reg" intent extra, or "change" when that extra is absent; the
	 * click handler compares it with "reg", "auth" and "change".
	 */
	private String opType = "reg";
	/**
	 * Last encrypted PIN produced by encryptPin, cancelPin or checkOsUpgrade.
	 */
	private byte [] encPin = null;
	/**
	 * Stored PIN bytes after decryptPin; set to null when loading or decryption throws, so
	 * comparePin then reports a mismatch.
	 */
	private byte [] decPin = null;
	/**
	 * Old PIN bytes captured just before a change is written; a non-null value tells Back, prevBtn
	 * and failure paths to restore it with cancelPin.
	 */
	private byte [] decChangePin = null;
	/**
	 * Prefixed to the user id to form the key-store alias, so each user gets a separate key pair.
	 */
	private String aliasName = "pin";
	private String user = null;
	private String keyId = "keyid";
	/**
	 * Set once the registration branch runs; Back and prevBtn then delete the user's row before
	 * cancelling.
	 */
	private boolean reg = false;
	/**
	 * True while the old PIN must be verified before a change; from the intent extra "change".
	 */
	private boolean change = false;
	/**
	 * True after the old PIN matched, so the next click takes the new-PIN branch.
	 */
	private boolean changePin = false;
	private TextView pinMsg;
	private TextView pinUser;
	private TextView pinDesc;
	private TextView pinFail;
	private LinearLayout progress;
	/**
	 * Static so the static helpers and delayed runnables can reach it; onDestroy clears it only
	 * when it still belongs to the destroyed instance.
	 */
	public static Button pinBtn;
	public Button prevBtn;
	public Button menuBtn;
	private Activity act= this;
	public static EditText pinInput1;
	public static EditText pinInput2;
	public static EditText pinInput3;
	public static EditText pinInput4;
	public static EditText pinInput5;
	public static EditText pinInput6;
	/**
	 * Position of the next box to fill, 1 to 6, or 7 once all six hold a character; reset to 1 by
	 * initPin.
	 */
	public static int num = 1;
	private CustomNumpadView cnv = null;
	private AsyncTask<Void, Void, Boolean> processSavePin;
	private AsyncTask<Void, Void, Boolean> processChangePin;
	private AsyncTask<Void, Void, Boolean> processCancelPin;
	private PINDBHelper m_pinDBHelper;
	/**
	 * Handler from the latest nextFocus call; its pending message is removed before it is
	 * replaced, so only the newest focus request runs.
	 */
	private Handler handler = null;
	/**
	 * Drawable name looked up at runtime to mark a box as filled.
	 */
	private String pinImg = "pin_dot";

    /**
     * First box's original background, reused to restore all six boxes when they are cleared or
     * stepped back over.
     */
    static Drawable originalDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Resources are resolved by name through getIdentifier rather than by generated R
        // constants, and the same is done for every view, string and drawable below.
        setContentView(getResources().getIdentifier("activity_pin_verification", "layout", getPackageName()));

        m_pinDBHelper = PINDBHelper.getInstance(this);

        ImageView animView = (ImageView)findViewById(getResources().getIdentifier("animView", "id", getPackageName()));
        ImageView animView2 = (ImageView)findViewById(getResources().getIdentifier("animView2", "id", getPackageName()));


        pinBtn = (Button)findViewById(getResources().getIdentifier("pinbtn", "id", getPackageName()));
        prevBtn = (Button)findViewById(getResources().getIdentifier("titlebar_prevBtn", "id", getPackageName()));
        menuBtn = (Button)findViewById(getResources().getIdentifier("titlebar_menuBtn", "id", getPackageName()));
        menuBtn.setVisibility(View.INVISIBLE);
        pinInput1 = (EditText) findViewById(getResources().getIdentifier("pininput1", "id", getPackageName()));
        pinInput2 = (EditText) findViewById(getResources().getIdentifier("pininput2", "id", getPackageName()));
        pinInput3 = (EditText) findViewById(getResources().getIdentifier("pininput3", "id", getPackageName()));
        pinInput4 = (EditText) findViewById(getResources().getIdentifier("pininput4", "id", getPackageName()));
        pinInput5 = (EditText) findViewById(getResources().getIdentifier("pininput5", "id", getPackageName()));
        pinInput6 = (EditText) findViewById(getResources().getIdentifier("pininput6", "id", getPackageName()));
        pinMsg = (TextView) findViewById(getResources().getIdentifier("pintext", "id", getPackageName()));
        pinUser = (TextView) findViewById(getResources().getIdentifier("pinuser", "id", getPackageName()));
        pinDesc = (TextView) findViewById(getResources().getIdentifier("pindesc", "id", getPackageName()));
        pinFail = (TextView) findViewById(getResources().getIdentifier("pinfail", "id", getPackageName()));
        progress = (LinearLayout) findViewById(getResources().getIdentifier("progress", "id", getPackageName()));

        // Captured before any box is marked, because each marked box's background is later
        // replaced with pinImg.
        originalDrawable = pinInput1.getBackground();

        // The password input type together with the transformation masks each typed digit as a
        // dot.
        pinInput1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput1.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pinInput2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pinInput3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput3.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pinInput4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput4.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pinInput5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput5.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pinInput6.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput6.setTransformationMethod(PasswordTransformationMethod.getInstance());

		cnv = (CustomNumpadView) findViewById(getResources().getIdentifier("numpadView", "id", getPackageName()));

		cnv.setActionListenerActivity(this);
		cnv.setPreviewEnabled(false);

		// Extras read here are user, keyid, change, reg and delete; a missing keyid falls back to
		// "keyid".
		if(getIntent() != null){
			if(getIntent().getBooleanExtra("delete", false)) {
				setMsg(pinMsg, "pin_msg_authentication");
			}
			user = getIntent().getStringExtra("user");    // user 아이디 set
			keyId = getIntent().getStringExtra("keyid");    // key id 아이디 set
			change = getIntent().getBooleanExtra("change", false);    //pin변경여부(true or false)
			opType = getIntent().getStringExtra("reg");    // 동작 유형 set

			// With no "reg" extra the screen behaves as a change flow in the failure branches.
			if(opType == null) {opType = "change";}

			// A change request for a user without a stored PIN shows an alert whose OK button
			// closes the activity, because the second argument is true.
			if(change){
                if(!(m_pinDBHelper.checkUser(user))){
					showAlertButtonDialog("등록된 사용자 없음", true);
                }else {
                    CustomLog.s("FIDO", "pin_desc_change");
                    setMsg(pinMsg, "pin_msg_input");
                    setMsg(pinDesc, "pin_desc_change");
                }
			}

			if(keyId == null)
				keyId = "keyid";
			CustomLog.s("FIDO", "Pin user : "+user  + " Pin KeyID : " +keyId);
			pinUser.setText(user);
		}

		// Runs before the first PIN check so any stored PIN is re-encrypted for the current OS
		// level before it is read.
		checkOsUpgrade();

        // An existing table and user row mean this entry is checked against the stored PIN;
        // otherwise the first entry registers a new PIN.
        if (checkPin_DB() && m_pinDBHelper.checkUser(user)) {
		if(!change)
			setMsg(pinDesc, "pin_desc_auth");
		} else {
			setMsg(pinMsg, "pin_msg_registration");
		}

		// Each box consumes every touch, so tapping a box neither moves the cursor nor changes
		// focus; focus moves only through nextFocus, prevFocus and initPin.
		pinInput1.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});

		pinInput2.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});

		pinInput3.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});

		pinInput4.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});

		pinInput5.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});

		pinInput6.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});


		pinInput1.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length check skips callbacks fired when initPin clears the box with
				// setText(""), so clearing never advances focus.
				if(pinInput1.length() != 0) {
					nextFocus(pinInput2);
					num = 2;
                        pinInput1.setBackgroundResource(
                                getResources().getIdentifier(pinImg,
                                        "drawable", act.getPackageName()));

				}
			}



			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			     }

			@Override
			public void afterTextChanged(Editable s) {

				  }
		});

		pinInput2.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(pinInput2.length() != 0) {
                        nextFocus(pinInput3);
                        num = 3;

                        pinInput2.setBackgroundResource(
                                getResources().getIdentifier(pinImg,
					    	"drawable", act.getPackageName()));
		        }
		    }



		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    	  }
		    @Override
		    public void afterTextChanged(Editable s) {
		       }
		});

		pinInput3.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(pinInput3.length() != 0) {
					nextFocus(pinInput4);
					num = 4;
                        pinInput3.setBackgroundResource(
                                getResources().getIdentifier(pinImg,
					    	"drawable", act.getPackageName()));
		        }
		    }



		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    	  }
		    @Override
		    public void afterTextChanged(Editable s) {
		       }
		});

		pinInput4.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(pinInput4.length() != 0) {
					nextFocus(pinInput5);
					num = 5;
					pinInput4.setBackgroundResource(
							getResources().getIdentifier(pinImg,
									"drawable", act.getPackageName()));
		        }
		    }



		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    	  }
		    @Override
		    public void afterTextChanged(Editable s) {
		       }
		});

		pinInput5.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(pinInput5.length() != 0) {
		            nextFocus(pinInput6);
					num = 6;
					pinInput5.setBackgroundResource(
							getResources().getIdentifier(pinImg,
									"drawable", act.getPackageName()));


		         }
		    }


		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    	  }
		    @Override
		    public void afterTextChanged(Editable s) {

		       }
		});

		pinInput6.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(pinInput6.length() != 0) {
					// 7 marks all six boxes as filled.
					num = 7;
					pinInput6.setBackgroundResource(
							getResources().getIdentifier(pinImg,
									"drawable", act.getPackageName()));

					// The click is posted 50 ms later rather than run inside this watcher, so the
					// handler, which may clear every box through initPin, does not edit text while
					// this callback is still in progress.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (pinBtn != null) {
								pinBtn.performClick();
							}
						}
					}, 50);
		         }
		    }



		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before any edit of box 6, including a clear, so the position drops back to
				// 6 and the filled mark is removed.
				num = 6;
				pinInput6.setBackground(originalDrawable);

		    }

		    @Override
		    public void afterTextChanged(Editable s) {

		       }
		});

		pinBtn.setOnClickListener(new View.OnClickListener() {


			public void onClick(View arg0) {

				// The branch is chosen on each click, so after a registration is saved the next
				// entry falls into verification and acts as the confirmation.
				if(checkPin_DB()&& m_pinDBHelper.checkUser(user)) {

				// Second step of a change: the old PIN has already matched, and this entry is the
				// proposed new PIN.
				if (changePin) {
					//로그인 후 변경할 때
					CustomLog.s("FIDO", "changePin");
					pinFail.setVisibility(View.INVISIBLE);
					if(pinInput6.getText().length() != 0) {

						decryptPin();
						try {

							// Candidates with three equal or three ascending characters in a row
							// are refused before any storage work.
							if (check3DigitSerialPassword(toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText()))) {
								initPin();
								showAlertButtonDialog(getString(getResources().getIdentifier("pin_msg_check", "string", getPackageName())), false);
								return;
							}

							// decPin still holds the old PIN from decryptPin above, so a match
							// means the new PIN equals the old one.
							if (comparePin(toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText()), decPin)) {

									initPin();
									showAlertButtonDialog(getString(getResources().getIdentifier("pin_msg_reuse", "string", getPackageName())), false);
							} else {

								progress.setVisibility(View.VISIBLE);
								enablePin(false);
								// The old PIN is decrypted again and kept in decChangePin before
								// the write, so it can be restored by cancelPin if the user backs
								// out.
								decryptPin();    // old pw
								decChangePin = decPin;
								CustomLog.s("FIDO", "이전핀 대체");
								processChangePin = new AsyncTask<Void, Void, Boolean>() {

									@Override
									protected Boolean doInBackground(Void... params) {
										// encryptPin returns null on failure, and changePin_DB
										// then returns false; a false result leaves the progress
										// view shown and input disabled.
										return changePin_DB(encryptPin(), user);
									}

									@Override
									protected void onPostExecute(Boolean result) {
										super.onPostExecute(result);

										if (result) {
											setMsg(pinMsg, "pin_msg_change");
											initPin();
											// Clearing both flags sends the next click through the
											// plain verification branch, where decChangePin is now
											// non-null.
											change = false;
											changePin = false;
											progress.setVisibility(View.GONE);
											enablePin(true);
										}
									}
								};
								processChangePin.execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// PIN Check
						showAlertButtonDialog(getString(getResources().getIdentifier("pin_msg_input", "string", getPackageName())), false);
					}
				} else {
					// Verification branch: compares the entry with the stored PIN decrypted just
					// below.
					Intent intent = new Intent();
					decryptPin();

					if(pinInput6.getText().length() != 0) {

						if (comparePin(toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText()), decPin)) {

							// Without a pending change a match ends the activity with RESULT_OK;
							// with one, the old PIN is accepted and the user is asked for the new
							// PIN.
							if (!change) {
								reg = false;
								setResult(RESULT_OK, intent);
								finish();
							} else {
								changePin = true;
								change = false;
								initPin();
								pinCount = 0;
								pinFail.setVisibility(View.INVISIBLE);
								setMsg(pinMsg, "pin_msg_newinput");
							}
						} else {

							CustomLog.s("FIDO", " change : " + change + " changepin : " + changePin + " opType : " + opType);

							// Example: on the first miss pinCount is 0, the message shows "1" plus
							// the failure text, and pinCount becomes 1 at the end; the fifth miss
							// finds 4 and takes the block below instead.
							if (pinCount != 4) {
								CustomLog.s("FIDO", "error pinCount : " + pinCount);
								if (opType.equals("auth")) {
									CustomLog.s("FIDO", "error pinCount auth : " + pinCount);
									pinFail.setText(String.valueOf(pinCount + 1) + getString(getResources().getIdentifier("pin_desc_fail", "string", act.getPackageName())));
									pinFail.setVisibility(View.VISIBLE);
								} else if (opType.equals("change")) {
									CustomLog.s("FIDO", "error pinCount auth : " + pinCount);
									pinFail.setText(String.valueOf(pinCount + 1) + getString(getResources().getIdentifier("pin_desc_fail", "string", act.getPackageName())));
									pinFail.setVisibility(View.VISIBLE);
								}


								// A first miss during registration is treated as a failed
								// confirmation: the just-saved row is deleted and pinCount becomes
								// -1, so registration starts over with pinCount back at 0.
								if (pinCount == 0) {
									if (opType.equals("reg")) {
										CustomLog.s("FIDO", "error pinCount reg : " + pinCount);
										if (m_pinDBHelper.checkUser(user)) {
											CustomLog.s("FIDO", " db delete USER : " + user);
											m_pinDBHelper.deleteUser(user);
										}

										pinFail.setVisibility(View.INVISIBLE);
										CustomLog.s("FIDO", "pin user cancel");
										change = false;
										changePin = false;
										pinCount = -1;
										setMsg(pinMsg, "pin_msg_registration");
									} else if (opType.equals("change")) {

										// A first miss after a change has been written restores
										// the old PIN through cancelPin and then asks for a new
										// PIN again.
										if (decChangePin != null) {
											CustomLog.s("FIDO", "error pinCount change : " + pinCount);
											if (!change) {
												if (decChangePin != null) {
													enablePin(false);
													pinFail.setVisibility(View.INVISIBLE);
													progress.setVisibility(View.VISIBLE);
													processCancelPin = new AsyncTask<Void, Void, Boolean>() {

														@Override
														protected Boolean doInBackground(Void... params) {

															return cancelPin();
														}

														@Override
														protected void onPostExecute(Boolean result) {
															super.onPostExecute(result);

															if (result) {
																changePin = true;
																change = false;
																initPin();
																pinCount = 0;
																pinFail.setVisibility(View.INVISIBLE);
																setMsg(pinMsg, "pin_msg_newinput");
																progress.setVisibility(View.GONE);
																enablePin(true);
															}
														}
													};
													processCancelPin.execute();
												}
											}
										}
									}
								}
								initPin();
							}

							initPin();
							// Fifth consecutive miss: registration deletes the row and restores
							// any old PIN, while every other opType finishes with result code 2.
							if (pinCount == 4) {
								CustomLog.s("FIDO", "pinCount : " + pinCount);
								pinCount = -1;
								if (opType.equals("reg")) {
									if (m_pinDBHelper.checkUser(user)) {
										CustomLog.s("FIDO", " db delete USER : " + user);
										m_pinDBHelper.deleteUser(user);
									}
									if (decChangePin != null) {
										progress.setVisibility(View.VISIBLE);
										processCancelPin = new AsyncTask<Void, Void, Boolean>() {

											@Override
											protected Boolean doInBackground(Void... params) {

												return cancelPin();
											}

											@Override
											protected void onPostExecute(Boolean result) {
												super.onPostExecute(result);

												if (result) {
													CustomLog.s("FIDO", "pin user cancel");
													change = false;
													changePin = false;
													setMsg(pinMsg, "pin_msg_registration");
													progress.setVisibility(View.GONE);
												}
											}
										};
										processCancelPin.execute();
									}
								} else if (opType.equals("auth")) {
									Intent in = new Intent();
									setResult(2, in);
									finish();
								} else {
									Intent in = new Intent();
									setResult(2, in);
									finish();
								}
							}
							// Runs after every mismatch, so the -1 set above becomes 0.
							pinCount++;
						}
					}else{
						//pin입력횟수제한 --
						if(pinCount < 4){
							pinCount++;
						}

					}
				}
			}else {
					pinFail.setVisibility(View.INVISIBLE);
					CustomLog.s("FIDO", "reg");
					// Registration branch, reached when the table or the user's row is missing.
					reg = true;
					// PIN 신규설정
                                if (pinInput6.getText().length() != 0) {
						try {

                                        if (check3DigitSerialPassword(toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText()))) {
                                        	initPin();
                                            showAlertButtonDialog(getString(getResources().getIdentifier("pin_msg_check", "string", getPackageName())), false);
                                            return;
                                        }

                                        progress.setVisibility(View.VISIBLE);
                                        enablePin(false);
                                        processSavePin = new AsyncTask<Void, Void, Boolean>() {

                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                                // The user row is inserted with the literal key id
                                                // "keyid", not the keyId field.
                                                return savePin_DB(encryptPin(), user);
                                                }

							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);

								if(result) {

									// After a save the prompt switches to authentication, so the
									// next entry confirms the new PIN through the verification
									// branch.
									setMsg(pinMsg, "pin_msg_authentication");
									initPin();
									progress.setVisibility(View.GONE);
									enablePin(true);
								}
							}
						};
						processSavePin.execute();
						} catch (Exception e) {
								e.printStackTrace();
						}
					} else {
                                        // PIN Check
                                        showAlertButtonDialog(getString(getResources().getIdentifier("pin_msg_input", "string", getPackageName())), false);
					}

				}
				// Starts the keyHandler countdown after every click, whichever branch ran.
				keyHandler.sendEmptyMessage(0);
			}

		});

		prevBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An activity that saved a registration removes that row before cancelling.
				if(reg){
					if(m_pinDBHelper.checkUser(user)){
						CustomLog.s("FIDO", " db delete USER : " + user);
						m_pinDBHelper.deleteUser(user);
					}
					progress.setVisibility(View.GONE);
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					finish();
				}
				// finish() is called right after this task starts; the task's onPostExecute sets
				// the same cancel result again if the restore succeeds.
				if(decChangePin != null){
					progress.setVisibility(View.VISIBLE);
					processCancelPin = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {

							return cancelPin();
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);

							if(result) {
								CustomLog.s("FIDO", "pin user cancel");
								change = false;
								changePin = false;
								progress.setVisibility(View.GONE);
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
								finish();
							}
						}
					};
					processCancelPin.execute();
				}
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();

			}
		});
	}


	@Override
	protected void onDestroy() {
		// Another instance may have replaced the static views, so they are cleared only if the
		// static button is still this activity's own button.
		if (pinBtn == findViewById(getResources().getIdentifier("pinbtn", "id", getPackageName()))) {
			pinBtn = null;
			pinInput1 = null;
			pinInput2 = null;
			pinInput3 = null;
			pinInput4 = null;
			pinInput5 = null;
			pinInput6 = null;
			originalDrawable = null;
		}
		super.onDestroy();
	}

	/**
	 * Runs the same click path as a tap on pinBtn.
	 */
	public static void confirm() {
		pinBtn.performClick();
	}

	/**
	 * n is the current position; focus moves to box n-1 (box 1 when n is 1 or 2) and that box and
	 * every later one get the original background back. Example: n = 4 focuses box 3 and restores
	 * boxes 3 to 6. Text and num are left unchanged.
	 */
	public static void prevFocus(int n) {
		if(n == 1){
			pinInput1.requestFocus();  //1일때는 그대로..
                pinInput1.setBackground(originalDrawable);
                pinInput2.setBackground(originalDrawable);
                pinInput3.setBackground(originalDrawable);
                pinInput4.setBackground(originalDrawable);
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}else if(n == 2){
			pinInput1.requestFocus();
                pinInput1.setBackground(originalDrawable);
                pinInput2.setBackground(originalDrawable);
                pinInput3.setBackground(originalDrawable);
                pinInput4.setBackground(originalDrawable);
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}else if(n == 3){
			pinInput2.requestFocus();
                pinInput2.setBackground(originalDrawable);
                pinInput3.setBackground(originalDrawable);
                pinInput4.setBackground(originalDrawable);
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}else if(n == 4){
			pinInput3.requestFocus();
                pinInput3.setBackground(originalDrawable);
                pinInput4.setBackground(originalDrawable);
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}else if(n == 5){
			pinInput4.requestFocus();
                pinInput4.setBackground(originalDrawable);
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}else if(n == 6){
			pinInput5.requestFocus();
                pinInput5.setBackground(originalDrawable);
                pinInput6.setBackground(originalDrawable);
		}
	}

	/**
	 * The null check covers calls made after onDestroy cleared the statics. Each setText("") also
	 * fires the watchers, and box 6's beforeTextChanged sets num to 6 before it is set back to 1
	 * here.
	 */
	public static void initPin(){
		if (pinInput1 == null)
			return;
		pinInput1.setText("");
		pinInput2.setText("");
		pinInput3.setText("");
		pinInput4.setText("");
		pinInput5.setText("");
		pinInput6.setText("");
		pinInput1.requestFocus();
        pinInput1.setBackground(originalDrawable);
        pinInput2.setBackground(originalDrawable);
        pinInput3.setBackground(originalDrawable);
        pinInput4.setBackground(originalDrawable);
        pinInput5.setBackground(originalDrawable);
        pinInput6.setBackground(originalDrawable);
		num = 1;
	}

	/**
	 * Enabled state and both focusable flags are toggled together so disabled boxes cannot take
	 * focus while a background task runs.
	 */
	public static void enablePin(boolean isEableTrue){
		if (pinInput1 == null)
			return;

		pinInput1.setEnabled(isEableTrue);
		pinInput2.setEnabled(isEableTrue);
		pinInput3.setEnabled(isEableTrue);
		pinInput4.setEnabled(isEableTrue);
		pinInput5.setEnabled(isEableTrue);
		pinInput6.setEnabled(isEableTrue);
		pinInput1.setFocusableInTouchMode(isEableTrue);
		pinInput2.setFocusableInTouchMode(isEableTrue);
		pinInput3.setFocusableInTouchMode(isEableTrue);
		pinInput4.setFocusableInTouchMode(isEableTrue);
		pinInput5.setFocusableInTouchMode(isEableTrue);
		pinInput6.setFocusableInTouchMode(isEableTrue);
		pinInput1.setFocusable(isEableTrue);
		pinInput2.setFocusable(isEableTrue);
		pinInput3.setFocusable(isEableTrue);
		pinInput4.setFocusable(isEableTrue);
		pinInput5.setFocusable(isEableTrue);
		pinInput6.setFocusable(isEableTrue);

	}

	/**
	 * The message is passed by resource name and resolved to a string id at call time.
	 */
	private void setMsg(TextView item, String strName){
		item.setText(getResources().getIdentifier(strName, "string", act.getPackageName()));
	}


	/**
	 * Each message shows the lock text with the seconds left and re-posts itself after one second.
	 * Example: from 30 the text shows 30 down to 1, and the following message finds 0, restores
	 * the prompt, resets to 30 and re-enables input.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if( timer == 0) {
				setMsg(pinMsg, "pin_msg_authentication");
				cnv.setEnabled(true);
				cnv.setPreviewEnabled(false);
				timer = 30;
				enablePin(true);
				pinInput1.requestFocus();
        	   } else {
        		   pinMsg.setText(String.format(getString(getResources().getIdentifier("pin_msg_lock", "string", act.getPackageName())), timer));
        		   timer--;
        	       mHandler.sendEmptyMessageDelayed(0, 1000);
                   // 1초 Delay
        	   }
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled only when timer is 30, so it does nothing during a countdown. For all
		// keys the method returns false, leaving the framework's default handling in place.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(timer == 30) {
				if (reg) {
					if (m_pinDBHelper.checkUser(user)) {
						CustomLog.s("FIDO", " db delete USER : " + user);
						m_pinDBHelper.deleteUser(user);
					}
					progress.setVisibility(View.GONE);
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					finish();
				}
				if(decChangePin != null){
					progress.setVisibility(View.VISIBLE);
					processCancelPin = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {

							return cancelPin();
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);

							if(result) {
								CustomLog.s("FIDO", "pin user cancel");
								change = false;
								changePin = false;
								progress.setVisibility(View.GONE);
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
								finish();
							}
						}
					};
					processCancelPin.execute();
				}
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		}
		return false;
	}

	/**
	 * Each message lowers keyTimer and re-posts after 50 ms. Starting at 3, the fourth message
	 * finds 0, resets to 3 and has the numpad rebuild its key layout, about 150 ms after the
	 * click.
	 */
	Handler keyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if( keyTimer == 0) {
				keyTimer = 3;
				cnv.setKeyLayout();
				cnv.setKeyboardActivity(act);
			} else {
				keyTimer--;
				keyHandler.sendEmptyMessageDelayed(0, 50);
			}
		}
	};

	/**
	 * Focus moves through a fresh Handler message, so the request runs after the current
	 * TextWatcher callback returns instead of inside it.
	 */
	public void nextFocus(final EditText et) {

		if(handler != null) {
			handler.removeMessages(0);
		}
		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				runOnUiThread(new Runnable() {
							public void run() {et.requestFocus();}
						});
				handler.removeMessages(0);
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * With the second argument true, the OK button also finishes the activity; otherwise it only
	 * dismisses the dialog.
	 */
	public void showAlertButtonDialog(String msg, final boolean isCloased) {
		CustomLog.s("FIDO", "showAlertButtonDialog : " + msg);
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.set(msg, "확인", new CustomAlertDialog.Callback() {
			@Override
			public void onClick() {
				CustomLog.s("FIDO", "btn");
				dialog.dismiss();
				if(isCloased) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Compares the current SDK level with the level saved under "pinver". A missing key defaults
	 * to the current level, so the stored PIN is re-encrypted only when a saved level exists and
	 * differs. It is unwrapped with WrapKey, encrypted with the key-store key for "pin" plus user,
	 * and written back. The new level is saved even if that step threw.
	 */
	private void checkOsUpgrade(){

		int buildosversion = Build.VERSION.SDK_INT;

		SharedPreferences pref = getSharedPreferences("authenticator", 0);
		int pinver  = pref.getInt("pinver", buildosversion);

		CustomLog.s("FIDO", "pinver : " + pinver + "curent version :" + buildosversion);

		if(buildosversion != pinver) {

			CustomLog.s("FIDO", "pin changed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			decPin = loadPin_DB(user, keyId);

			try {
				decPin = WrapKey.decryptWithWrapkey(this, decPin);
				RSAPublicKey pinKey = AndroidKeyStore.setHWAuthKeyPair(this, aliasName+user);
				encPin = AndroidKeyStore.encryptRawKey(pinKey, decPin);
				changePin_DB(encPin, user);

			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("pinver", buildosversion);
			editor.commit();
		}
	}

	/**
	 * A null argument returns false without touching the database.
	 */
	private boolean changePin_DB(byte[] encPwd, String user){

		if (encPwd == null) {
			return false;
		}
		return m_pinDBHelper.updateDB(user, ByteHelper.byteArrayToHexString(encPwd));
	}

	/**
	 * The user id is passed as the key and keyId as the second argument to getValue, and the hex
	 * text read back is turned into bytes.
	 */
	private byte[] loadPin_DB(String key, String id){

		byte[] tmpPin = null;
		tmpPin = ByteHelper.hexToByteArray(m_pinDBHelper.getValue(key, id));
		return tmpPin;
	}

	/**
	 * Re-encrypts the old PIN in decChangePin and writes it over the user's row. It uses the
	 * key-store key when hardware support is reported and WrapKey otherwise, matching encryptPin.
	 * It returns false if anything throws.
	 */
	private boolean cancelPin(){
		boolean result = false;
		try {
			if(AndroidKeyStore.isHWSupported()) {
				RSAPublicKey pinKey = AndroidKeyStore.setHWAuthKeyPair(this, aliasName + user);
				encPin = AndroidKeyStore.encryptRawKey(pinKey, decChangePin);
			}else{
				encPin = WrapKey.encryptWithWrapkey(this, decChangePin);
			}

			result = changePin_DB(encPin, user);

		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	private boolean savePin_DB(byte[] encPwd, String user){

		if (encPwd == null) {
			return false;
		}
		return m_pinDBHelper.insertDB(user, "keyid", ByteHelper.byteArrayToHexString(encPwd));
	}

	private boolean checkPin_DB(){

		return m_pinDBHelper.checkDB();
	}

	/**
	 * Loads the stored bytes for user and keyId and decrypts them with the same method encryptPin
	 * chose, key store or WrapKey.
	 */
	private void decryptPin(){
		try {
			if(AndroidKeyStore.isHWSupported()) {
				PrivateKey pinKey = AndroidKeyStore.getHWAuthKeyPair(aliasName+user);
				decPin = AndroidKeyStore.decryptEncryptedKeyData(pinKey, loadPin_DB(user, keyId));
				CustomLog.s("FIDO", "Android Key Store에 키 로드");
			}else {
				decPin = WrapKey.decryptWithWrapkey(this, loadPin_DB(user, keyId));
				CustomLog.s("FIDO", "Wrap Key로 로드");
			}
		}catch (Exception e){
			e.printStackTrace();
			decPin = null;
		}
	}

	/**
	 * Only the first a.length bytes of b are compared, so a longer b with a matching prefix still
	 * counts as equal. Example: a = 6 bytes and b = those 6 bytes plus 2 more returns true.
	 */
	private boolean comparePin(byte[] a, byte[] b){

		CustomLog.s("FIDO", "byte compare length : " + a.length);
		if (b == null || b.length < a.length) {
			return false;
		}
        for (int i = 0; i < a.length; i++){
        	if (a[i] != b[i]){
				return false;
			}
        }
		return true;
	}

	/**
	 * The hardware path encrypts a freshly built copy of the digits with the public key for "pin"
	 * plus user; the other path wraps the plain bytes already held in encPin. Any exception yields
	 * null.
	 */
	private byte[] encryptPin(){

		encPin = toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText());

		try {
			if(AndroidKeyStore.isHWSupported()){
				RSAPublicKey pinKey = AndroidKeyStore.setHWAuthKeyPair(this, aliasName+user);
				encPin = AndroidKeyStore.encryptRawKey(pinKey,
						toBytes(pinInput1.getText(), pinInput2.getText(), pinInput3.getText(), pinInput4.getText(), pinInput5.getText(), pinInput6.getText()));
				CustomLog.s("FIDO", "Android Key Store에 키 저장");
			}else {
				encPin = WrapKey.encryptWithWrapkey(this, encPin);
				CustomLog.s("FIDO", "Wrap Key로 저장");
			}
		}catch (Exception e){
			e.printStackTrace();
			encPin = null;
		}

		return encPin;
	}

	/**
	 * Box i's text is copied into slot i, so each box is expected to hold one character, and an
	 * empty box leaves 0 in its slot. The cast keeps each char's low byte, for example '1' becomes
	 * 49.
	 */
	private byte[] toBytes(Editable a, Editable b, Editable c, Editable d, Editable e, Editable f) {

		int length = 6;
		byte [] btmp=new byte[length];
		char [] tmpPwd = new char[6];

		a.getChars(0, a.length(), tmpPwd, 0);
		b.getChars(0, b.length(), tmpPwd, 1);
		c.getChars(0, c.length(), tmpPwd, 2);
		d.getChars(0, d.length(), tmpPwd, 3);
		e.getChars(0, e.length(), tmpPwd, 4);
		f.getChars(0, f.length(), tmpPwd, 5);


		for(int i=0; i < 6 ; i++){
			btmp[i] = (byte) tmpPwd[i];
		}

		return btmp;
	}

	// 같은 숫자 3개 또는 연속된 숫자 3개가 있으면 true
	private boolean check3DigitSerialPassword(byte [] btmp){

		CustomLog.s("FIDO", "check3DigitSerialPassword");
		boolean result = false;

		// Every window of three bytes is checked; only ascending runs count as serial. Example:
		// "981230" matches at index 2 ('1','2','3'), while "321" does not.
		for(int i=0;i<btmp.length - 2;i++){

			if(btmp[i] == btmp[i+1] && (btmp[i] == btmp[i+2])){
				return true;
			}else{
				if(btmp[i]+1 == btmp[i+1]){
					if(btmp[i] +2 == btmp[i+2]){
						return true;
					}
				}
			}
		}

		return result;
	}
}
