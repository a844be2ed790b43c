/*
 * Drives a login screen that signs a user into a web portal inside a WebView and then shows the
 * portal page in place of the form. Saved users are loaded from UserService at start so that a
 * known username refills its saved password and checkbox state. The login button checks the input,
 * fills the login URL template with the credentials and loads it through a login WebViewClient.
 * When a page finishes and its URL lacks the failure path, that client saves the user once and
 * swaps the visible box. Exiting or cancelling puts idle clients on the WebView and drops the
 * login clients, so the next login starts with new ones.
 */
package com.mobile.control.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mobile.control.home.api.HttpClientUtil;
import com.mobile.control.home.constant.UserConstant;
import com.mobile.control.home.model.UserModel;
import com.mobile.control.home.service.UserService;
import com.mobile.control.home.service.impl.UserServiceImpl;
import com.mobile.control.home.util.StringBundleUtil;
import com.mobile.control.home.util.StringUtil;

import java.util.List;

public class MobileControlActivity extends Activity implements UserConstant {
	
	/**
	 * Usernames must be 1 to 200 characters long, because the button handler rejects a length that
	 * is at or below USERNAME_MIN_LEN or above this value.
	 */
	final private int USERNAME_MAX_LEN = 200;
	final private int USERNAME_MIN_LEN = 0;
	final private int PASSWORD_MIN_LEN = 0;
	/**
	 * Marker text shown in the password field when a saved password exists. If the field still
	 * holds exactly this text on submit, pwd is sent instead and the password rules are skipped.
	 */
	final private String defaultPwd = "$%^ &*(";
	/**
	 * Saved password of the user whose name last filled the form, used only when the field still
	 * shows defaultPwd.
	 */
	private String pwd = "";
	
	private EditText usernameText = null;
	private EditText passwordText = null;
	private Button loginBtn = null;
	private CheckBox checkBox = null;
	private WebView webView = null;
	private RelativeLayout loginBox = null;
	private RelativeLayout webBox = null;
	private ProgressDialog myDialog = null;
	private ScrollView scrollView = null;
	private AlertDialog.Builder builder = null;
	
	private UserService userService = null;
	private List<UserModel> userModels = null;
	/**
	 * username, password and isChecked are captured by the login button and read later by the
	 * login client's onPageFinished to save the user once the page succeeds.
	 */
	private String username = "";
	private String password = "";
	private int isChecked = UNCHECKED;
	
	/**
	 * The {0} and {1} slots are filled with the username and password, in that order, by the login
	 * button handler.
	 */
	final private String link = "https://www.home-portal.example/imlogin.jsp?imuser={0}&impass={1}";
	/**
	 * A finished URL that contains this path counts as a failed login and brings the form back.
	 */
	final private String failLink = "/index.jsp";
	/**
	 * A Back press while the current page URL contains this path leaves the portal at once,
	 * without the confirm dialog.
	 */
	final private String exitLink = "/imlogin.jsp";
	private WebViewClient loginWebViewClient = null;
	private WebChromeClient loginWebChromeClient = null;
	private WebViewClient idleWebViewClient = null;
	private WebChromeClient idleWebChromeClient = null;
	
	/**
	 * URL of the last page the login client finished, which onKeyDown checks against exitLink.
	 */
	private String currLink = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_control);
		// The order matters: initData needs both the service and the views. Listeners are attached
		// last so that the setText calls in initData do not fire the username TextWatcher.
		initFixedData();
		initView();
		initData();
		
		onClickListener();
	}
	
	/**
	 * 初始化静态数据
	 */
	private void initFixedData() {
		userService = new UserServiceImpl(this);
	}
	
	/**
	 * 初始化页面数据
	 */
	private void initData() {
		// Caches every saved user for getUser, then fills the form from the current user, if there
		// is one.
		userModels = userService.getAllUser();
		UserModel userModel = userService.getCurrUser();
		if (userModel != null) {
			// 登录窗口
			if (userModel.getUsername() != null) {
				usernameText.setText(userModel.getUsername());
			}
			
			if (userModel.getPassword() != null) {
				passwordText.setText(defaultPwd);
				pwd = userModel.getPassword();
			}
			
			if (userModel.getIsChecked() == CHECKED) {
				checkBox.setChecked(true);
				checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_h));
			} else {
				checkBox.setChecked(false);
				checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_n));
			}
		}
	}
	
	/**
	 * 初始化页面View
	 */
	private void initView() {
		usernameText = (EditText)findViewById(R.id.mobile_control_username);
		passwordText = (EditText)findViewById(R.id.mobile_control_password);
		loginBtn = (Button)findViewById(R.id.mobile_control_button);
		checkBox = (CheckBox)findViewById(R.id.mobile_control_save_check);
		webView = (WebView)findViewById(R.id.webView);
		loginBox = (RelativeLayout)findViewById(R.id.mobile_control_login_box);
		webBox = (RelativeLayout)findViewById(R.id.mobile_control_web_box);
		
		// Confirm dialog used by Back and by the menu. OK leaves the portal view, and Cancel only
		// dismisses the dialog.
		builder = new AlertDialog.Builder(MobileControlActivity.this)
			    .setIcon(getResources().getDrawable(R.drawable.alert))
				.setTitle(R.string.loading_title)
				.setMessage(R.string.loading_warn);
			builder.setPositiveButton(getResources().getString(R.string.loading_ok), 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
						exitWebViewEventListener();
					}
			});
			
			builder.setNegativeButton(getResources().getString(R.string.loading_cancel), 
				new DialogInterface.OnClickListener(){
	 				public void onClick(DialogInterface dialog, int which) {
	 					
	 				}
			});
		
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		int screenDensity = dm.densityDpi;
		switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				break;
			case DisplayMetrics.DENSITY_HIGH:
				break;
		
		}
		
		scrollView = (ScrollView)findViewById(R.id.mobile_control_scrollview);
		
	}
	
	protected void showProgressDialog() {  
        myDialog = new ProgressDialog(MobileControlActivity.this);  
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        myDialog.setMessage(getResources().getString(R.string.web_loading));  
        myDialog.setIndeterminate(false);  
        // Returning false from the key listener lets the cancelable dialog still close on Back
        // after the login load has been stopped.
        myDialog.setCancelable(true);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					Log.e("", "cancel login");
					cancelLoginEventListener();
				}
				return false;
			}
        	
        });
        
        myDialog.show();  
	}
	
	protected void hideProgressDialog() {
		// myDialog stays null until the first showProgressDialog call, so a page event that
		// arrives earlier does nothing here.
		if(myDialog != null) {
			myDialog.cancel();
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebViewClient() {
		loginWebChromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				
			}
		};
		loginWebViewClient = new WebViewClient() {
			// fail is reset when each page starts and set on a load error, so onPageFinished skips
			// a page that has already been reported as failed. isLoginSucc lives only as long as
			// this client instance, which means the user is saved once per login attempt.
			private boolean fail = false;
			private boolean isLoginSucc = false;

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every navigation inside this WebView, so redirects after login stay under
				// this client.
				view.loadUrl(url);
				return true;
			}
			
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
				fail = true;
				Log.e("", "fail");
				warnMessageById(R.string.connection_fail);
				hideProgressDialog();
				webBox.setVisibility(View.GONE);
				loginBox.setVisibility(View.VISIBLE);
		    } 

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// After an exit or a cancel the field is null, so late callbacks from this client
				// are ignored.
				if (loginWebViewClient != null) {
					fail = false;
					super.onPageStarted(view, url, favicon);
					// the login URL carries the password, so it is not logged
					Log.e("", "login start");
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (loginWebViewClient != null) {
					super.onPageFinished(view, url);
					if (!fail) {
						hideProgressDialog();
						if (url == null) {
							warnMessageById(R.string.login_fail);
						} else if (url.equals("")) {
							warnMessageById(R.string.login_fail);
						} else {
							Log.e("", "login finish");
							currLink = url;
							if (!url.contains(failLink)) {
								if (!isLoginSucc) {
									loginUser(username, password, isChecked);
									isLoginSucc = true;
								}
								webBox.setVisibility(View.VISIBLE);
								loginBox.setVisibility(View.GONE);
							} else {
								webBox.setVisibility(View.GONE);
								loginBox.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * WebViewClient重置方法
	 */
	private void updateWebViewClient() {
		idleWebChromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				
			}
		};
		idleWebViewClient = new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
			
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
				
		    } 

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			}

			public void onPageFinished(WebView view, String url) {
				
			}
		};
	}
	
	private void onClickListener() {
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_h));
				} else {
					checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_n));
				}
			}});
		
		usernameText.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				String username = usernameText.getText().toString();
				int userNameLen = username.length();
				if (userNameLen < USERNAME_MIN_LEN && userNameLen > USERNAME_MAX_LEN) {
					
					passwordText.setText("");
					checkBox.setChecked(false);
					checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_n));
					
				} else {
					
					// Looks up the typed name among the users loaded at start. A match with a
					// saved password fills the marker text and ticks the box, and an unknown name
					// clears the password and the box.
					UserModel userModel = getUser(username);
					if (userModel != null) {
						if (userModel.getPassword() != null) {
							passwordText.setText(defaultPwd);
							pwd = userModel.getPassword();
							checkBox.setChecked(true);
							checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_h));
						}
					} else {
						passwordText.setText("");
						checkBox.setChecked(false);
						checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.select_box_n));
					}
					
				}
			}});
		
		usernameText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					usernameText.clearFocus();
					// Enter in the username field moves the user toward the password field.
					// Returning false keeps the default key handling.
					passwordText.setFocusableInTouchMode(true);
					passwordText.setFocusable(true);
				}
				return false;
			}
		});
		  
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				username = usernameText.getText().toString();
				int userNameLen = username.length();
				if (userNameLen <= USERNAME_MIN_LEN || userNameLen > USERNAME_MAX_LEN) {
					warnMessageById(R.string.username_len_error);
				} else {
					
					password = passwordText.getText().toString();
					int passwordLen = password.length();
					// Example: with saved password "x1" the field shows the marker. Submitting
					// without editing sends "x1".
					if (password.equals(defaultPwd)) {
						password = pwd;
					} else {
						if (passwordLen <= PASSWORD_MIN_LEN) {
							warnMessageById(R.string.password_len_error);
							return;
						} else if (!StringUtil.isPwdMatchRule(password)){
							warnMessageById(R.string.password_format_error);
							return;
						}
					}
					
					isChecked = UNCHECKED;
					if (checkBox.isChecked()) {
						isChecked = CHECKED;
					} else {
						isChecked = UNCHECKED;
					}
					
					if (!HttpClientUtil.isNetworkAvailable(MobileControlActivity.this)) {
						warnMessageById(R.string.connection_fail);
					} else {
						
						String tLink = StringBundleUtil.resolveString(link, 
								new String[]{username, password}, 
								MobileControlActivity.this);
						loginEventListener(tLink);
						
					}
					
				}
			}});
		
		passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the password field always wipes it, marker included, so touching it
					// forces the user to type the password again.
					passwordText.setText("");
				}
			}});
		
		passwordText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					passwordText.setImeOptions(EditorInfo.IME_ACTION_DONE);
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
					imm.hideSoftInputFromWindow(usernameText.getWindowToken(),0);
				}
				return false;
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
	}
	
	private void loginEventListener(String tLink) {
		showProgressDialog();
		webView.clearView();
		// Clients are built only when missing, which is at first login or after an exit or cancel
		// has nulled them. A repeated login keeps the same client, along with its isLoginSucc
		// flag.
		if (loginWebViewClient == null || loginWebChromeClient == null) {
			initWebViewClient();
		}
		// Dropping the idle clients here pairs with exit and cancel, which build new idle ones
		// each time.
		idleWebViewClient = null;
		idleWebChromeClient = null;
		webView.setWebViewClient(loginWebViewClient);
		webView.setWebChromeClient(loginWebChromeClient);
		webView.loadUrl(tLink);
	}
	
	private void warnMessageById(int id) {
		Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the last user whose name equals the argument, because the loop does not stop at the
	 * first match. Each cached user needs a non-null username, as equals is called on it.
	 */
	private UserModel getUser(String username) {
		UserModel tUserModel = null;
		if (userModels != null) {
			for(UserModel userModel : userModels) {
				String tUsername = userModel.getUsername();
				if (tUsername.equals(username)) {
					tUserModel = userModel;
				}
			}
			return tUserModel;
		}
		return tUserModel;
	}
	
	private boolean loginUser(String username, String password, int isChecked) {
		// Saves the user through a new service instance, and the caller ignores the returned
		// result.
		UserService userService = new UserServiceImpl(this);
		return userService.loginUser(username, password, isChecked);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the portal is visible, Back either leaves at once on the exit page or asks for
			// confirmation first. While the form is visible, Back stops any pending load and
			// closes the activity.
			if (webBox.getVisibility() == View.VISIBLE) {
				if (currLink.contains(exitLink)) {
					exitWebViewEventListener();
					return true;
				}
				builder.create().show();
				return true;
			}
			if (loginBox.getVisibility() == View.VISIBLE) {
				cancelLoginEventListener();
				finish();
				return true;
			} 
		}
		// the menu is only offered while the web page is shown
		if (keyCode == KeyEvent.KEYCODE_MENU && webBox.getVisibility() != View.VISIBLE) {
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// One item is added, and onOptionsItemSelected answers any selection with the confirm
    	// dialog.
    	menu.add(0, 0, 0, getResources().getString(R.string.web_exit));
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
    	builder.create().show();
    	return true;
	}
    
    /**
     * Swaps in idle clients that leave navigation to the WebView and ignore page events. It also
     * nulls the login clients so that the next login builds new ones, then shows the form again.
     */
    private void exitWebViewEventListener() {
		webView.clearView();
		updateWebViewClient();
		loginWebViewClient = null;
		loginWebChromeClient = null;
		webView.setWebViewClient(idleWebViewClient);
		webView.setWebChromeClient(idleWebChromeClient);
		webBox.setVisibility(View.GONE);
		loginBox.setVisibility(View.VISIBLE);
	}
    
    /**
     * Does the same client swap as exitWebViewEventListener but leaves the box visibility as it
     * is. Callers either close the activity or rely on the login box still being visible.
     */
    private void cancelLoginEventListener() {
    	webView.clearView();
		updateWebViewClient();
		loginWebViewClient = null;
		loginWebChromeClient = null;
		webView.setWebViewClient(idleWebViewClient);
		webView.setWebChromeClient(idleWebChromeClient);
    }
    
}
