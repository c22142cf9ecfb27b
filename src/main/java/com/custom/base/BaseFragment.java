/*
 * Wraps a fragment's content in a title bar built in code: a white RelativeLayout holds a
 * horizontal title row (left views, logo, logo line, weighted title button, right views) and a
 * content area. onCreate stores the host activity, screen size and image loader; the first
 * onCreateView calls initActionBar to build the tree and caches it, and later calls return the
 * same tree. Subclasses fill the content area through addChildView or setAbContentView. The title
 * setters dereference views made in initActionBar, so they must run after onCreateView. onResume
 * reapplies the default title style on every resume.
 */
package com.custom.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.custom.util.jmvc.Application;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.lib.base.R;
import com.lidroid.xutils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

public class BaseFragment extends Fragment {
	/**
	 * app的配置文件名
	 */
	public final static String SHAREPATH = "app_share";
	/**
	 * Intent extra key read from the host activity; TITLE_TRANSPARENT lays the title over the
	 * content, and TITLE_NOTRANSPARENT (the default when the extra is missing) puts the content
	 * below it.
	 */
	public static final String TITLE_TRANSPARENT_FLAG = "TITLE_TRANSPARENT_FLAG";
	public static final int TITLE_TRANSPARENT = 0;
	public static final int TITLE_NOTRANSPARENT = 1;
	/**
	 * Set in onCreate, with image_no as both the loading and the load-failed placeholder.
	 */
	public BitmapUtils bitmapUtils;
    public Application mApplication = null;
    /**
     * Set in onCreate by casting getActivity(), so the host must be a BaseActivity or a
     * ClassCastException is thrown.
     */
    protected BaseActivity act;
    public LayoutInflater mInflater;
	public SharedPreferences abSharedPreferences = null;
	/**
	 * These four are null until initActionBar runs; each instance is shared by every view added
	 * with it, so a change to one (as addRightTextView does to layoutParamsWF) reaches all those
	 * views.
	 */
	public LayoutParams layoutParamsFF = null;
	public LayoutParams layoutParamsFW = null;
	public LayoutParams layoutParamsWF = null;
	public LayoutParams layoutParamsWW = null;
	/**
	 * Wrap-content width and the icon_img dimension as height; used for the logo and for every
	 * view added to the left or right side.
	 */
	private LayoutParams iconHeightLL;

	// -----------------------基础布局START----------------------
	/**
	 * 整体布局 包含title和content
	 */
	public RelativeLayout ab_base = null;
	/**
	 * 顶部条
	 */
	protected LinearLayout titleLayout = null;
	/**
	 * 顶部条子布局
	 */
	protected LinearLayout titleTextLayout = null;
    /**
     * Weight 1, so the title area takes the width left over by the other title-row children;
     * setTitleTextMargin and setTitleLayoutGravity edit its margins.
     */
    private LayoutParams titleTextLayoutParams=null;
	/**
	 * Weight 0, shared by leftLayout and rightLayout so both keep their natural width.
	 */
	private LayoutParams rightViewLayoutParams =null;
	/**
	 * 内容布局
	 */
	protected RelativeLayout contentLayout = null;
	// ----------------------基础布局END---------------------

	// -----------------------控件START----------------------
	private LinearLayout leftLayout;

	/**
	 * Logo
	 */
	protected ImageView logoView = null;
	/**
	 * Logo分隔线
	 */
	protected ImageView logoLineView = null;
	
	// ----------------------控件END---------------------

	// -----------------------顶部条标题START----------------------
	/**
	 * 标题text
	 */
	protected Button titleTextBtn = null;
	/**
	 * 顶部条右侧布局
	 */
	protected LinearLayout rightLayout = null;
	/**
	 * 顶部条布局ID
	 */
	private static final int titleLayoutID = 1;

	// --------------顶部条标题END-----------------------------

	// -----------------------其他公共属性变量START----------------------
	/**
	 * 屏幕宽度
	 */
	public int displayWidth = 320;
	/**
	 * 屏幕高度
	 */
	public int displayHeight = 480;
	/**
	 * 获得当前屏幕的管理类，可以用来获取系统设置信息
	 */
	private WindowManager mWindowManager = null;
	
	/**
	 * Root view built on the first onCreateView and returned again on later calls, so the bar and
	 * content keep their state while the fragment instance lives.
	 */
	private LinearLayout contentView; 
	/**
	 * When false, onCreateView falls back to Fragment's own view creation and no bar is built.
	 */
	private boolean hasActionBar = true;

	/**
	 * The 320x480 defaults are replaced here by the default display's size in pixels.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = (BaseActivity) getActivity();
		mWindowManager = act.getWindowManager();
	    mApplication = (Application) act.getApplication();
	    
		Display d = mWindowManager.getDefaultDisplay();
		displayWidth=d.getWidth();
		displayHeight=d.getHeight();
		bitmapUtils = BitmapHelp.getBitmapUtils(act);
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_no);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_no);
	}
	
	/**
	 * A View may have only one parent, so on a repeat call the cached root is first removed from
	 * its old container; otherwise adding it to the new one would throw IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(hasActionBar){
			if(contentView==null){
				initActionBar();
				contentView = new LinearLayout(act);
				// Being clickable, the root and content area consume touches, which keeps them
				// from reaching views drawn underneath in the same container.
				contentView.setClickable(true);  //拦截触摸事件
				contentLayout.setClickable(true);
				contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				contentView.addView(ab_base, layoutParamsFF);
				// Hook called once, right after the tree is built; subclasses override it to fill
				// contentLayout.
				addChildView(contentLayout);
			}else{
				ViewGroup parent = (ViewGroup) contentView.getParent();
				if (parent != null) {
					parent.removeView(contentView);
				}
			}
			return contentView;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 初始化actionbar
	 */
	public void initActionBar() {
		// Builds the whole view tree and fills every layout field; it must run before any setter
		// touches the title views.
		mInflater = LayoutInflater.from(act);
		layoutParamsFF = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layoutParamsFW = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParamsWF = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		layoutParamsWW = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The title bar's icons (logo, left and right views) are as high as an icon.
		iconHeightLL = new LayoutParams(LayoutParams.WRAP_CONTENT,
				this.getResources().getDimensionPixelSize(R.dimen.icon_img));
		titleTextLayoutParams=new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,1.0f);
		titleTextLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		rightViewLayoutParams=new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,0.0f);
		rightViewLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		ab_base = new RelativeLayout(act);
		ab_base.setBackgroundColor(Color.rgb(255, 255, 255));
		titleLayout=new LinearLayout(act);
		// The bar is at least one icon tall even when empty.
		titleLayout.setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.icon_img));
		// This id is what the RelativeLayout.BELOW rule refers to in the non-transparent mode.
		titleLayout.setId(titleLayoutID);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setPadding(0, 0, 0, 0);
		
		contentLayout=new RelativeLayout(act);
		contentLayout.setPadding(0, 0, 0, 0);
		titleTextLayout=new LinearLayout(act);
		titleTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleTextLayout.setPadding(0, 0, 0, 0);
	
		// The title is a Button with its background removed, so it looks like plain text.
		titleTextBtn=new Button(act);
		//默认文字颜色
		titleTextBtn.setTextColor(Color.rgb(255, 255, 255));
		//默认文字大小
		titleTextBtn.setTextSize(18);
		titleTextBtn.setPadding(5, 0, 5, 0);
		titleTextBtn.setGravity(Gravity.CENTER_VERTICAL);
		titleTextBtn.setBackgroundDrawable(null);
		
		titleTextLayout.addView(titleTextBtn, layoutParamsWF);
		
		leftLayout = new LinearLayout(act);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLayout.setGravity(Gravity.LEFT);
		leftLayout.setPadding(0, 0, 0, 0);
		leftLayout.setHorizontalGravity(Gravity.LEFT);
		leftLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Both side containers stay hidden until a view is added to them.
		leftLayout.setVisibility(View.GONE);
		titleLayout.addView(leftLayout, rightViewLayoutParams);
		
		logoView=new ImageView(act);
		logoView.setVisibility(View.GONE);
		logoLineView=new ImageView(act);
		logoLineView.setVisibility(View.GONE);
		titleLayout.addView(logoView, iconHeightLL);
		titleLayout.addView(logoLineView, layoutParamsWW);
		titleLayout.addView(titleTextLayout, titleTextLayoutParams);
		
		//控制标题和布局顺序，默认非透明式 START
		int titleFlag=act.getIntent().getIntExtra(TITLE_TRANSPARENT_FLAG, TITLE_NOTRANSPARENT);
		if(titleFlag==TITLE_TRANSPARENT){//透明式  即：标题叠在内容之上
			// Content is added before the title, so the title is drawn over it.
			ab_base.addView(contentLayout, layoutParamsFW);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			ab_base.addView(titleLayout, relativeParams);
		}else{//默认 非透明式  内容在标题下方
			ab_base.addView(titleLayout, layoutParamsFW);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
	        relativeParams.addRule(RelativeLayout.BELOW, titleLayoutID);
			ab_base.addView(contentLayout, relativeParams);
		}
		//控制标题和布局顺序，默认非透明式 END
		
		// 创建布局---------顶部条右侧布局START--------------------------
		rightLayout = new LinearLayout(act);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.setGravity(Gravity.RIGHT);
		rightLayout.setPadding(0, 0, 0, 0);
		rightLayout.setHorizontalGravity(Gravity.RIGHT);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightLayout.setVisibility(View.GONE);
		
		// Added last, so it sits after the weighted title area at the right end of the row.
		titleLayout.addView(rightLayout, rightViewLayoutParams);
		// -----END----顶部条右侧布局--------------------------
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	/**
	 * ab_base is null when no bar was built. Because the default style is reapplied on every
	 * resume, a title background, gravity or color set earlier is overwritten unless a subclass
	 * sets it after super.onResume().
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(ab_base!=null){
			loadDefaultStyle();
		}
	}
	
	
	/**
	 * Applies the top_bg background, centres the title (which also recomputes its margins), and
	 * sets a light text color.
	 */
	public void loadDefaultStyle(){
		this.setTitleLayoutBackground(R.drawable.top_bg);
		this.setTitleLayoutGravity(Gravity.CENTER, Gravity.CENTER);
		this.setTitleTextColor(this.getResources().getColor(android.R.color.background_light));
	}
	
	protected void back(){
		getFragmentManager().popBackStack();
	}

	/**
	 * 设置 标题栏文字颜色
	 * 
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		titleTextBtn.setTextColor(color);
	}

	/**
	 * 设置 标题栏文字
	 * 
	 * @param resText
	 */
	public void setTitleText(String resText) {
		titleTextBtn.setText(resText);
	}

	/**
	 * 设置 标题栏文字
	 * 
	 * @param resID
	 */
	public void setTitleText(int resID) {
		titleTextBtn.setText(resID);
	}

	/**
	 * 设置 Logo
	 * 
	 * @param logo
	 */
	public void setLogo(Drawable logo) {
		logoView.setVisibility(View.VISIBLE);
		logoView.setBackgroundDrawable(logo);
	}

	/**
	 * 设置 Logo
	 * 
	 * @param id
	 */
	public void setLogo(int id) {
		logoView.setVisibility(View.VISIBLE);
		logoView.setBackgroundResource(id);
	}
	/**
	 * 设置 Logo分隔条
	 * 
	 * @param id
	 */
	public void setLogoLine(int id) {
		logoLineView.setVisibility(View.VISIBLE);
		logoLineView.setBackgroundResource(id);
	}
	
	/**
	 * 设置 Logo分隔条
	 * 
	 * @param d
	 */
	public void setLogoLine(Drawable d) {
		logoLineView.setVisibility(View.VISIBLE);
		logoLineView.setBackgroundDrawable(d);
	}

	/**
	 * 添加 顶部条上的右侧控件View
	 * @param v
	 */
	public void addRightView(View v) {
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.addView(v, iconHeightLL);
	}
	
	/**
	 * Adds 22sp white text to the right side, with a 15px right margin written into the shared
	 * layoutParamsWF.
	 */
	public void addRightTextView(String text){
		TextView tv = new TextView(act);
		tv.setTextColor(this.getResources().getColor(R.color.white));
		tv.setTextSize(22);
		tv.setText(text);
		layoutParamsWF.rightMargin=15;
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.addView(tv, layoutParamsWF);
	}

	/**
	 * 添加 顶部条上的左侧控件View
	 * @param v
	 */
	public void addLeftView(View v) {
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.addView(v, iconHeightLL);
	}
	/**
	 * 添加 顶部条上的右侧控件View
	 * @param id
	 *            布局资源id
	 */
	public void addRightView(int id) {
		// With a null root, the layout params of the XML root are not applied; iconHeightLL is
		// used instead.
		View view = mInflater.inflate(id, null);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.addView(view, iconHeightLL);
	}

	/**
	 * 添加 顶部条上的按钮-右侧
	 * 
	 * @param rid
	 *            背景资源id
	 */
	public View addRightButtonView(int rid) {
		// Returns the new ImageView so the caller can attach a click listener.
		rightLayout.setVisibility(View.VISIBLE);
		ImageView itemView = new ImageView(act);
		itemView.setBackgroundResource(rid);
		rightLayout.addView(itemView, iconHeightLL);
		return itemView;
	}

	/**
	 * 清空 顶部条上的控件-右侧
	 */
	public void clearRightView() {
		// Only removes children; the container stays VISIBLE.
		rightLayout.removeAllViews();
	}
	
	/**
	 * 清空 顶部条上的控件-左侧
	 */
	public void clearLeftView() {
		leftLayout.removeAllViews();
	}

	/**
	 * 设置 显示内容view
	 * 
	 * @param contentView
	 *           View
	 */
	public void setAbContentView(View contentView) {
		// Each of these content setters removes whatever was there before, so only one content
		// view is shown at a time.
		contentLayout.removeAllViews();
		contentLayout.addView(contentView, layoutParamsFF);
	}

	/**
	 * 设置 显示内容view
	 * 
	 * @param view 
	 *           View
	 *@param params
	 *           ViewGroup.LayoutParams		
	 */
	public void setAbContentView(View view, ViewGroup.LayoutParams params) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, params);
	}

	/**
	 * 设置 显示内容view
	 * 
	 * @param id
	 *           布局资源id
	 */
	public void setAbContentView(int id) {
		contentLayout.removeAllViews();
		View view = mInflater.inflate(id, null);
		contentLayout.addView(view, layoutParamsFF);
	}

	/**
	 * 设置 LogoBack事件
	 * 
	 * @param listener
	 */
	public void setLogoBackOnClickListener(View.OnClickListener listener) {
		// Replaces the default listener, so the logo no longer calls back().
		logoView.setOnClickListener(listener);
	}


	/**
	 * 显示 Dialog
	 * 
	 * @param title
	 * @param message
	 * @param onClickListener
	 */
	public void dialogOpen(String title, String message,
			DialogInterface.OnClickListener onClickListener) {

		// The "确认" button runs the caller's listener, and "取消" only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确认", onClickListener);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 显示 Dialog,不带按钮
	 * 
	 * @param title
	 * @param message
	 */
	public void dialogOpen(String title, String message) {
		// With no buttons, the dialog can be closed only by cancelling it (back key or touching
		// outside, as AlertDialog allows by default).
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.create().show();
	}

	public void setTitleLayoutBackground(int id) {
		titleLayout.setBackgroundResource(id);
	}
	/**
	 * Takes effect at the next layout pass; a later setTitleLayoutGravity call resets the left and
	 * right margins to 0.
	 */
	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		titleTextLayoutParams.setMargins(left, top, right, bottom);
	}

	public void setTitleLayoutBackgroundColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	public void setTitleTextSize(int px) {
		// TextView.setTextSize(float) reads the value as sp.
		titleTextBtn.setTextSize(px);
	}

	/**
	 * 设置 标题与右侧布局的对齐方式
	 * 
	 * @param hGravity    对齐方式,可为 Gravity.LEFT ,Gravity.CENTER(Gravity.CENTER_HORIZONTAL)
	 *            ,Gravity.RIGHT
	 * @param titleGravity    标题对齐方式
	 */
	public void setTitleLayoutGravity(int hGravity,int titleGravity) {
		// Measures the side views to find w (logo plus left side) and wr (right side), then aligns
		// the title. For a centred title with w=120 and wr=48, g=72 becomes a right margin, so
		// both sides of the title text take 120px and the text sits at the bar's centre. With w=30
		// and wr=90, g=-60 becomes a left margin of 60. With titleGravity RIGHT, the left padding
		// is wr/3*2 in integer math (wr=100 gives 66). Any pair not handled only clears the
		// margins.
		measureView(rightLayout);
		measureView(logoView);
		measureView(leftLayout);
		int w=logoView.getMeasuredWidth()+leftLayout.getMeasuredWidth();
		int wr=rightLayout.getMeasuredWidth();
		titleTextLayoutParams.rightMargin=0;
		titleTextLayoutParams.leftMargin=0;
		if (hGravity == Gravity.CENTER_HORIZONTAL
				||hGravity==Gravity.CENTER) {
			// When no side views have width, plain horizontal centring already centres the title.
			if(w==0&&wr==0)
			titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			else{
				//靠 右
				if(titleGravity==Gravity.RIGHT){
					if(wr!=0)
					titleTextBtn.setPadding( wr/3*2, 0, 0, 0);
					titleTextBtn.setGravity(Gravity.CENTER);
					rightLayout.setHorizontalGravity(Gravity.RIGHT);
				}
				//居中
				if(titleGravity==Gravity.CENTER||titleGravity==Gravity.CENTER_HORIZONTAL){
					titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					rightLayout.setHorizontalGravity(Gravity.RIGHT);
					titleTextBtn.setGravity(Gravity.CENTER);
					//用边距抵消左右两侧宽度差，使标题居中
					int g=w-wr;
					if(g>0){
						titleTextLayoutParams.rightMargin=g;
					}else{
						titleTextLayoutParams.leftMargin=Math.abs(g);
					}
				}
			}
		} else if (hGravity == Gravity.LEFT && titleGravity == Gravity.RIGHT) {
			titleTextLayout.setGravity(Gravity.LEFT);
			rightLayout.setHorizontalGravity(Gravity.RIGHT);
		} else if (hGravity == Gravity.RIGHT && titleGravity == Gravity.RIGHT) {
			titleTextLayout.setGravity(Gravity.RIGHT);
			rightLayout.setHorizontalGravity(Gravity.RIGHT);
		} else if (hGravity == Gravity.LEFT && titleGravity == Gravity.LEFT) {
			titleTextLayout.setGravity(Gravity.LEFT);
			rightLayout.setHorizontalGravity(Gravity.LEFT);
		}
	}

	public void setTitleTextBold(boolean bold) {
		// Fake bold is drawn by the paint itself, so it works with any typeface.
		TextPaint tp = titleTextBtn.getPaint();
		
		if (bold) {
			tp.setFakeBoldText(true);
		} else {
			tp.setFakeBoldText(false);
		}

	}

	public void setTitleTextBackgroundResource(int id) {
		titleTextBtn.setBackgroundResource(id);
	}

	public void setTitleLayoutBackgroundDrawable(Drawable b) {
		titleLayout.setBackgroundDrawable(b);
	}
	public void setTitleTextBackgroundDrawable(Drawable b) {
		titleTextBtn.setBackgroundDrawable(b);
	}
	 /**
	  * With MeasureSpec.UNSPECIFIED the view reports its natural size. This works before layout and
	  * whatever its visibility.
	  */
	 public static View measureView(View v) {
		    // Callers read getMeasuredWidth() afterwards; the returned view is the same one that
		    // was passed in.
		    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		    v.measure(width, height);
		    return v;
		  }
	 /**
	  * Empty by default; called from onCreateView with the content area.
	  */
	 public void addChildView(ViewGroup contentLayout) {
			
		}

	public LinearLayout getTitleLayout() {
		return titleLayout;
	}

	public Button getTitleTextButton() {
		return titleTextBtn;
	}

	/**
	 * Only replaces the field. The view already in the tree stays there, and later title-layout
	 * calls act on the new object.
	 */
	public void setTitleLayout(LinearLayout titleLayout) {
		this.titleLayout = titleLayout;
	}
}
