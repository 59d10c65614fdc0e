/*
 * Custom title bar that inflates a layout holding a title text and back and right image buttons,
 * then applies XML attributes from the TitleLayout styleable to set the text, button visibility
 * and icons. Callers can change these later through the setters, attach click listeners, or ask
 * whether a clicked view is one of the bar's buttons.
 */
package com.belbera.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbera.app.R;

public class TitleWidget extends RelativeLayout{
	private RelativeLayout title_rlayout;
	private ImageButton title_btn_back;
	private ImageButton title_btn_right;
	private TextView title_tv;
	
	/**
	 * Code-only construction skips initParams, so title text, icons and button visibility stay as
	 * defined in widget_title.
	 */
	public TitleWidget(Context context) {
	    super(context);
	    initView(context);
	}
	
	public TitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initParams(context,attrs);
	}

	public TitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initParams(context,attrs);
	}


	/**
	 * 初始化Header视图
	 * @param context
	 */
	private void initView(Context context){
	    // Inflating with this view as root attaches the layout's children directly, so the
	    // findViewById calls below search them.
	    LayoutInflater.from(context).inflate(R.layout.widget_title, this);
		title_rlayout = (RelativeLayout) findViewById(R.id.title_rlayout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
	    title_btn_right = (ImageButton) findViewById(R.id.title_btn_right);
	}
	
	/**
	 * 初始化自定义属性，并呈现
	 * @param context
	 * @param attrs
	 */
	private void initParams(Context context,AttributeSet attrs){
		// -1 marks a missing resource attribute, while both buttons default to visible when their
		// flags are absent.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
		int titleTextRes = typeArray.getResourceId(R.styleable.TitleLayout_titleText, -1); //标题text值
		boolean isBackBtn = typeArray.getBoolean(R.styleable.TitleLayout_isBackBtn, true); //是否存在back按钮
		boolean isRightBtn = typeArray.getBoolean(R.styleable.TitleLayout_isRightBtn, true); //是否存在right按钮
		int backBtnSrc  = typeArray.getResourceId(R.styleable.TitleLayout_backBtnSrc, -1);//back按钮图标
		int rightBtnSrc = typeArray.getResourceId(R.styleable.TitleLayout_rightBtnSrc, -1);//right按钮图标
		
		if(titleTextRes!=-1){
			title_tv.setText(titleTextRes);
		}
		
		if(isBackBtn){
			title_btn_back.setVisibility(View.VISIBLE);
		}else{
			title_btn_back.setVisibility(View.GONE);
		}
		// An icon attribute replaces the layout's drawable whether or not that button is visible.
		if(backBtnSrc!=-1){
			setBackBtnDrawable(backBtnSrc);
		}
		if(isRightBtn){
			title_btn_right.setVisibility(View.VISIBLE);
		}else{
			title_btn_right.setVisibility(View.GONE);
		}
		if(rightBtnSrc!=-1){
			setRightBtnDrawable(rightBtnSrc);
		}
		// The TypedArray must be recycled after reading, and every value above is already held in
		// a local.
		typeArray.recycle();
	}
	
	/**
	 * Identity checks let one shared OnClickListener tell the back and right buttons apart; null
	 * never matches.
	 */
	public boolean isTitleBackBtn(View view){
		return (view!=null && view==title_btn_back);
	}
	
	public boolean isTitleRightBtn(View view){
		return  (view!=null && view==title_btn_right);
	}
	
	public void setBackBtnDrawable(int src){
		title_btn_back.setImageResource(src);
	}
	
	public void setRightBtnDrawable(int src){
		title_btn_right.setImageResource(src);
	}
	
	public void setTitle(String text){
		title_tv.setText(text);
	}
	
	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setBackIconVisibility(int visibility){
		title_btn_back.setVisibility(visibility);
	}

	public void setRightIconVisibility(int visibility){
		title_btn_right.setVisibility(visibility);
	}
	
	public int getRightIconVisibility(){
		return title_btn_right.getVisibility();
	}
	
	public void setTitleBackground(int resId){
		title_rlayout.setBackgroundResource(resId);
	}
	
	public View getBackBtn(){
		return title_btn_back;
	}
	
	/**
	 * A null listener is ignored, so this cannot clear a listener that is already set.
	 */
	public void setTitleBackClickListener(View.OnClickListener onClickListener){
		if(title_btn_back!=null && onClickListener!=null)
		    title_btn_back.setOnClickListener(onClickListener);
	}
	
	public void setTitleRightClickListener(View.OnClickListener onClickListener){
		if(title_btn_right!=null && onClickListener!=null)
			title_btn_right.setOnClickListener(onClickListener);
	}




}
