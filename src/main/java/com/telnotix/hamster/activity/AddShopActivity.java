/*
 * Form that stores another shop account (a user name, password and API URL) in the local SQLite
 * database through DatabaseHelper. A save goes through only when all three fields are non-empty
 * and the URL is not already stored; it then adds an Item and closes the screen. The logo and top
 * bar hide while the soft keyboard is open, and the form scrolls so the login button stays above
 * the keyboard.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.DatabaseHelper;
import com.telnotix.hamster.lock.LockStartActivity;
import com.telnotix.hamster.model.Item;
import com.telnotix.util.StatusBarUtil;

/**
 * 添加店铺界面
 *
 */
public class AddShopActivity extends BaseActivity implements View.OnClickListener {
	private Button loginButton;
	private EditText nameEdit, passwordEdit,apiEdit;
	private String userName, password,apiUrl;
	private CheckBox showPasswordCheck;
	private LinearLayout rootLayout;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private RelativeLayout logoLayout,topLayout;
	private ImageView settingImage, shopImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addshop);
		StatusBarUtil.setStatusBarColor(this, false, resources.getColor(R.color.bg_theme_color));

		dbHelper = new DatabaseHelper(this);
		database = null;
		// This connection serves both the duplicate check and the insert in onClick.
		database = dbHelper.getReadableDatabase();

		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.rl_logo);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		loginButton = (Button) findViewById(R.id.login_login);
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		apiEdit = (EditText) findViewById(R.id.login_api);
		settingImage = (ImageView) findViewById(R.id.iv_setting);
		shopImage = (ImageView) findViewById(R.id.iv_shop);

		loginButton.setOnClickListener(this);
		settingImage.setOnClickListener(this);
		shopImage.setOnClickListener(this);

		float height = resources.getDimension(R.dimen.dim30);
		showPasswordCheck = (CheckBox) findViewById(R.id.login_show_pwd);
		// Checked shows the password as plain text; unchecked masks it again.
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());

				} else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod
							.getInstance());

				}
			}
		});
		// Keeps the login button, plus a dim30 margin, above the keyboard.
		adjustForKeyboard(rootLayout,loginButton,height);
	}

	/**
	 * Hides the keyboard through the name field's window token, which all inputs share because
	 * they sit in the same window.
	 */
	public void hideKeyboard(){
		nameEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		String username_cannot_be_empty = resources.getString(R.string.username_cannot_be_empty);
		String password_cannot_be_empty = resources.getString(R.string.password_cannot_be_empty);
		String api_cannot_be_empty = resources.getString(R.string.api_cannot_be_empty);
		String api_cannot_be_same = resources.getString(R.string.api_cannot_be_same);
		String add_success = resources.getString(R.string.add_success);
		String check_the_network = resources.getString(R.string.check_the_network);
		switch (v.getId()) {
			case R.id.login_login:
				userName = nameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				apiUrl = apiEdit.getText().toString();
				// Checks run in this order: name, password, API URL. Only an exact empty string
				// fails, so a value made of spaces passes.
				if ("".equals(userName)) {
					CustomToast toast = new CustomToast(this,username_cannot_be_empty);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if ("".equals(password)) {
					CustomToast toast = new CustomToast(this,password_cannot_be_empty);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if("".equals(apiUrl)){
					CustomToast toast = new CustomToast(this,api_cannot_be_empty);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Only the API URL is passed to the duplicate check, so an already-stored URL
					// is refused whatever user name is entered.
					if(dbHelper.isApiExist(database,apiUrl)){
						CustomToast toast = new CustomToast(this,api_cannot_be_same);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						Item item = new Item(userName,password,apiUrl,0,0);
						dbHelper.addItem(database,item);
						CustomToast toast = new CustomToast(this,add_success);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						this.finish();
					}
				}

				// Runs after every save attempt, failed or not, so the keyboard closes either way.
				this.hideKeyboard();
				break;
			case R.id.iv_shop:
				this.finish();
				break;
			case R.id.iv_setting:
				startActivity(new Intent(AddShopActivity.this,LockStartActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Same keyboard test as in AddPromotionActivity, but the computed scroll is applied as is, and
	 * the logo and top bar hide while the keyboard is up.
	 */
	private void adjustForKeyboard(final View root,final View target,final float bottomHeight) {
		final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				final int heightDiff = root.getRootView().getHeight() - rect.bottom;
				if (heightDiff > 100) { // 说明是输入法被打开的情况
					int[] location = new int[2];
					target.getLocationInWindow(location);
					// Example: a button at y 1400, height 100, margin 60 and visible bottom 1100
					// scroll the root up 1400 + 100 + 60 - 1100 = 460 px.
					final int scrollY = location[1] + target.getHeight() + (int)bottomHeight - rect.bottom;
					root.scrollTo(0, scrollY);
					// The fade-out is set before hiding so the logo fades rather than vanishing;
					// the top bar hides without animation.
					logoLayout.setAnimation(AnimationUtils.loadAnimation(AddShopActivity.this, R.anim.alpha_out));
					logoLayout.setVisibility(View.INVISIBLE);
					topLayout.setVisibility(View.INVISIBLE);
				} else { // 说明是输入法被关闭的情况
					root.scrollTo(0, 0);
					logoLayout.setVisibility(View.VISIBLE);
					logoLayout.setAnimation(AnimationUtils.loadAnimation(AddShopActivity.this, R.anim.alpha_in));
					topLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}
}
