/*
 * Shows a chart returned by the server for a person's name, sex and birth date, and records each
 * successful lookup in a local history table. The start intent supplies the person, onCreate posts
 * them to the server through sendReq, and the reply reaches handler, which fills the views, shows
 * the error view, or shows a device-registration form. That form posts a registration code through
 * devHandler, which calls sendReq again unless the reply's result code is 1. Three helpers switch
 * between the loading, error and registration views, and ItemAdapter lists the year rows inside
 * each column added to threeLayout.
 */
package com.belbera.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;
import com.belbera.app.handler.BaseRequestHandler;
import com.belbera.app.http.HttpRequestClient;
import com.belbera.app.http.HttpUtils;
import com.belbera.app.http.parser.JsonResponseHandler;
import com.belbera.app.module.HistoryBean;
import com.belbera.app.module.JsonResponse;
import com.belbera.app.module.ResultBean;
import com.belbera.app.module.ResultItemBean;
import com.belbera.app.module.YearBean;
import com.belbera.app.resolver.BaseJsonHandler;
import com.belbera.app.utils.DialogUtil;
import com.belbera.app.utils.ValidateUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

public class ResultActivity extends BaseActivity {

	@ViewInject(R.id.progressbar)
	private ProgressBar progressBar;
	
	@ViewInject(R.id.loading_error)
	private TextView errorTv;
	
	@ViewInject(R.id.loading)
	private RelativeLayout loading;
	
	@ViewInject(R.id.loading_txt)
	private TextView loadingTv;
	
	@ViewInject(R.id.all)
	private LinearLayout all;
	
	@ViewInject(R.id.three_content)
	private LinearLayout threeLayout;
	
	@ViewInject(R.id.dev_reg)
	private LinearLayout dev_reg;
	
	@ViewInject(R.id.name)
	private TextView nameTv;
	
	@ViewInject(R.id.sex)
	private TextView sexTv;
	
	@ViewInject(R.id.sx)
	private ImageView sxIv;
	
	@ViewInject(R.id.gongli)
	private TextView gongliTv;
	
	@ViewInject(R.id.sanyuanming)
	private TextView sanyuanmingTv;
	
	@ViewInject(R.id.wuxing)
	private TextView wuxingTv;
	
	@ViewInject(R.id.bazism)
	private TextView bazismTv;
	
	@ViewInject(R.id.agemonth)
	private TextView agemonthTv;
	
	@ViewInject(R.id.nayin)
	private TextView nayinTv;
	
	@ViewInject(R.id.taiyuan)
	private TextView taiyuanTv;
	
	@ViewInject(R.id.nongli)
	private TextView nongliTv;
	
	@ViewInject(R.id.shengong)
	private TextView shengongTv;
	
	@ViewInject(R.id.minggong)
	private TextView minggongTv;
	
	@ViewInject(R.id.xingxiu)
	private TextView xingxiuTv;
	
	@ViewInject(R.id.year_yesno)
	private TextView year_yesnoTv;
	
	@ViewInject(R.id.year_liuqin)
	private TextView year_liuqinTv;
	
	@ViewInject(R.id.year_tiangan)
	private TextView year_tianganTv;
	
	@ViewInject(R.id.year_dizhi)
	private TextView year_dizhiTv;
	
	@ViewInject(R.id.year_dizhianc)
	private TextView year_dizhiancTv;
	
	@ViewInject(R.id.year_nayin)
	private TextView year_nayinTv;
	
	@ViewInject(R.id.year_shiergong)
	private TextView year_shiergongTv;
	
	@ViewInject(R.id.last_gz)
	private TextView last_gzTv;
	
	@ViewInject(R.id.dev_reg_code)
	private EditText devCodeEt;
	
	@ViewInject(R.id.month_yesno)
	private TextView month_yesnoTv;
	
	@ViewInject(R.id.month_liuqin)
	private TextView month_liuqinTv;
	
	@ViewInject(R.id.month_tiangan)
	private TextView month_tianganTv;
	
	@ViewInject(R.id.month_dizhi)
	private TextView month_dizhiTv;
	
	@ViewInject(R.id.month_dizhianc)
	private TextView month_dizhiancTv;
	
	@ViewInject(R.id.month_nayin)
	private TextView month_nayinTv;
	
	@ViewInject(R.id.month_shiergong)
	private TextView month_shiergongTv;
	
	@ViewInject(R.id.day_yesno)
	private TextView day_yesnoTv;
	
	@ViewInject(R.id.day_liuqin)
	private TextView day_liuqinTv;
	
	@ViewInject(R.id.day_tiangan)
	private TextView day_tianganTv;
	
	@ViewInject(R.id.day_dizhi)
	private TextView day_dizhiTv;
	
	@ViewInject(R.id.day_dizhianc)
	private TextView day_dizhiancTv;
	
	@ViewInject(R.id.day_nayin)
	private TextView day_nayinTv;
	
	@ViewInject(R.id.day_shiergong)
	private TextView day_shiergongTv;
	
	@ViewInject(R.id.hour_yesno)
	private TextView hour_yesnoTv;
	
	@ViewInject(R.id.hour_liuqin)
	private TextView hour_liuqinTv;
	
	@ViewInject(R.id.hour_tiangan)
	private TextView hour_tianganTv;
	
	@ViewInject(R.id.hour_dizhi)
	private TextView hour_dizhiTv;
	
	@ViewInject(R.id.hour_dizhianc)
	private TextView hour_dizhiancTv;
	
	@ViewInject(R.id.hour_nayin)
	private TextView hour_nayinTv;
	
	@ViewInject(R.id.hour_shiergong)
	private TextView hour_shiergongTv;
	
	@ViewInject(R.id.bazifenxi)
	private TextView bazifenxiTv;
	
	@ViewInject(R.id.kongwang)
	private TextView kongwangTv;
	
	@ViewInject(R.id.liuqin_1) 
	private TextView liuqin_1Tv;

	@ViewInject(R.id.liuqin_2) 
	private TextView liuqin_2Tv;
	
	@ViewInject(R.id.shikong_year_tiangan) 
	private TextView shikong_year_tianganTv;
	
	@ViewInject(R.id.shikong_year_dizhi) 
	private TextView shikong_year_dizhiTv;
	
	@ViewInject(R.id.shikong_month_tiangan) 
	private TextView shikong_month_tianganTv;
	
	@ViewInject(R.id.shikong_month_dizhi) 
	private TextView shikong_month_dizhiTv;
	
	@ViewInject(R.id.shikong_day_tiangan) 
	private TextView shikong_day_tianganTv;
	
	@ViewInject(R.id.shikong_day_dizhi) 
	private TextView shikong_day_dizhiTv;
	
	@ViewInject(R.id.shikong_hour_tiangan) 
	private TextView shikong_hour_tianganTv;
	
	@ViewInject(R.id.shikong_hour_dizhi) 
	private TextView shikong_hour_dizhiTv;
	
	@ViewInject(R.id.shikong_kongwang) 
	private TextView shikong_kongwangTv;
	
	/**
	 * Kept from onCreate so that handleSuccess and ItemAdapter.getView can inflate column and row
	 * layouts without asking the context each time.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Copied from the result so its visibility and its angle-bracketed text can be set together.
	 */
	private String kongwang;
	
	private ClipboardManager cmb;
	
	/**
	 * These hold the extras from the start intent; sendReq sends them and saveHistoryData stores
	 * them, so they must be read before either runs.
	 */
	private int id;
	private String name;
	private String sex;
	private String birthday;
	private String gongli;
	
	/**
	 * This is the xUtils database handle behind the history table; saveHistoryData is its only
	 * user here.
	 */
	private DbUtils db;
	
	/**
	 * Kept in a field because the request is started in onDevRegBtnClick but the dialog is closed
	 * later in devHandler.handleFinish.
	 */
	private Dialog devRegLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.result);
		
		Intent intent = getIntent();
		
		// -1 means the intent carried no id; saveHistoryData tests for this value.
		id = intent.getIntExtra("id", -1);
		name = intent.getStringExtra("name");
		sex = intent.getStringExtra("sex");
		birthday = intent.getStringExtra("birthday");
		gongli = intent.getStringExtra("gongli");
		
		db = DbUtils.create(this);
		
		cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		
		// Runs last because it sends name, sex and gongli, which are read just above, and because
		// it switches views to the loading state.
		sendReq();
	}
	
	@Override
	public void initView(View contentView) {
		ViewUtils.inject(this);
	}
	
	/**
	 * The right title-bar button opens the saved history list.
	 */
	@Override
	protected void doRightBtnClick(View v) {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Writes the current person to the history table and stamps it with the save time, so a second
	 * lookup gets a newer time.
	 */
	private void saveHistoryData() {
		HistoryBean historyBean = new HistoryBean();
		// With no id, saveOrUpdate treats the bean as new and inserts a row. With an id, for
		// example 7 when the activity was opened from history, it writes over that row.
		if(id != -1){
			historyBean.setId(id);
		}
		historyBean.setName(name);
		historyBean.setSex(sex);
		historyBean.setBirthday(birthday);
		historyBean.setGongli(gongli);
		historyBean.setTime(System.currentTimeMillis());
		
		try {
			db.saveOrUpdate(historyBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the loading view and posts to "paipan.do". The reply goes to handler, so this method
	 * is also how every retry is done.
	 */
	private void sendReq(){
		showLoadingView();
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("name", name);
		param.put("sex", sex);
		// The server's "birthday" field is filled from gongli, not from the birthday extra;
		// birthday is only stored in history.
		param.put("birthday", gongli);
		RequestParams requestParams = HttpUtils.invokeParams(param);
		
		// BaseJsonHandler passes the parsed reply to handler.handleSuccess and then calls
		// handleFinish with the network status.
		HttpRequestClient.postMyServer(this, "paipan.do", requestParams, new BaseJsonHandler(handler));
	}
	
	/**
	 * Handles the reply to a registration code. A result code of 1 only shows the server's
	 * message. Any other code shows the message and then reloads the chart.
	 */
	private BaseRequestHandler devHandler = new BaseRequestHandler(this){
		
		@Override
		public void handleSuccess(Object o) {
			if(o != null && o instanceof JsonResponse){
				JsonResponse jsonResponse = (JsonResponse)o;
				if(jsonResponse.getResultCode() == 1){
					tip(jsonResponse.getMessage());
				}else{
					tip(jsonResponse.getMessage());
					sendReq();
				}
			}
		}
		
		// Called whether or not the request succeeded, so the loading dialog is closed on every
		// outcome.
		@Override
		public void handleFinish(Message msg) {
			if(devRegLoadingDialog != null && devRegLoadingDialog.isShowing()){
				devRegLoadingDialog.dismiss();
			}
		}
		
	};
	
	/**
	 * A result code of 1 marks a failure, and an error code of -100 chooses the registration form
	 * over the error view. A reply that carries a result bean is saved to history and drawn. A
	 * reply with neither leaves the views untouched, and handleFinish decides what is shown.
	 */
	private BaseRequestHandler handler = new BaseRequestHandler(this){
		
		@Override
		public void handleSuccess(Object o) {
			if(o != null && o instanceof JsonResponse){
				JsonResponse jsonResponse = (JsonResponse)o;
				if(jsonResponse.getResultCode() == 1){
					if(jsonResponse.getErrorCode() != -100){
						tip(jsonResponse.getMessage());
						showErrorView();
					}else{
						tip(jsonResponse.getMessage());
						showDevView();
					}
					// This return stops the failure paths from reaching the drawing code below.
					return;
				}
				if(jsonResponse.getResultBean() != null){
					
					// History is written only here, so only lookups that return a result are
					// recorded.
					saveHistoryData();
					
					ResultBean resultBean = jsonResponse.getResultBean();
					
					kongwang = resultBean.getKongwang();
					
					nameTv.setText(resultBean.getName());
					sexTv.setText(resultBean.getSex());
					// The animal icon is chosen from the result's birthday field; any unknown
					// value, including null, falls back to the first icon.
					sxIv.setBackgroundResource(getSxResource(resultBean.getBirthday()));
					gongliTv.setText("公历:"+resultBean.getGongli());
					nongliTv.setText("农历:"+resultBean.getNongli());
					sanyuanmingTv.setText(resultBean.getSanyunming());
					wuxingTv.setText(resultBean.getWuxing());
					bazismTv.setText(resultBean.getBazism());
					agemonthTv.setText(resultBean.getAgemonth());
					nayinTv.setText("纳音:"+resultBean.getNayin());
					taiyuanTv.setText("胎元:"+resultBean.getTaiyuan());
					minggongTv.setText("命宫:"+resultBean.getMinggong());
					shengongTv.setText("身宫:"+resultBean.getShengong());
					
					// Optional fields are hidden when null, so a layout row does not show a bare
					// label such as "星宿:null".
					if(resultBean.getXingxiu() != null){
						xingxiuTv.setText("星宿:"+resultBean.getXingxiu());
						xingxiuTv.setVisibility(View.VISIBLE);
					}else{
						xingxiuTv.setVisibility(View.GONE);
					}
					
					if(resultBean.getLastgz() != null){
						last_gzTv.setText(resultBean.getLastgz());
						last_gzTv.setVisibility(View.VISIBLE);
					}else{
						last_gzTv.setVisibility(View.GONE);
					}
					
					year_yesnoTv.setText(resultBean.getYear_yesno());
					year_liuqinTv.setText(resultBean.getYear_liuqin());
					year_tianganTv.setText(resultBean.getYear_tiangan());
					year_dizhiTv.setText(resultBean.getYear_dizhi());
					year_dizhiancTv.setText(resultBean.getYear_dizhianc());
					year_nayinTv.setText(resultBean.getYear_nayin());
					year_shiergongTv.setText(resultBean.getYear_shiergong());
					
					month_yesnoTv.setText(resultBean.getMonth_yesno());
					month_liuqinTv.setText(resultBean.getMonth_liuqin());
					month_tianganTv.setText(resultBean.getMonth_tiangan());
					month_dizhiTv.setText(resultBean.getMonth_dizhi());
					month_dizhiancTv.setText(resultBean.getMonth_dizhianc());
					month_nayinTv.setText(resultBean.getMonth_nayin());
					month_shiergongTv.setText(resultBean.getMonth_shiergong());
					
					day_liuqinTv.setText(resultBean.getDay_liuqin());
					day_tianganTv.setText(resultBean.getDay_tiangan());
					day_dizhiTv.setText(resultBean.getDay_dizhi());
					day_dizhiancTv.setText(resultBean.getDay_dizhianc());
					day_nayinTv.setText(resultBean.getDay_nayin());
					day_shiergongTv.setText(resultBean.getDay_shiergong());
					
					hour_yesnoTv.setText(resultBean.getHour_yesno());
					hour_liuqinTv.setText(resultBean.getHour_liuqin());
					hour_tianganTv.setText(resultBean.getHour_tiangan());
					hour_dizhiTv.setText(resultBean.getHour_dizhi());
					hour_dizhiancTv.setText(resultBean.getHour_dizhianc());
					hour_nayinTv.setText(resultBean.getHour_nayin());
					hour_shiergongTv.setText(resultBean.getHour_shiergong());
					
					// Each of the four pillar columns turns its dizhi red only when its color flag
					// is 1; otherwise it is set back to black.
					if(isChangeColorRed(resultBean.getYear_dzcolor())){
						year_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						year_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getMonth_dzcolor())){
						month_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						month_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getDay_dzcolor())){
						day_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						day_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getHour_dzcolor())){
						hour_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						hour_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					// Unlike kongwang, this text is always shown, so a null value appears as
					// "<null>".
					bazifenxiTv.setText("<"+resultBean.getBazifenxi()+">");
					
					if(kongwang != null){
						kongwangTv.setText("<"+kongwang+">");
						kongwangTv.setVisibility(View.VISIBLE);
					}else{
						kongwangTv.setVisibility(View.GONE);
					}
					
					liuqin_1Tv.setText(resultBean.getLiuqin_1());
					liuqin_2Tv.setText(resultBean.getLiuqin_2());
					
					shikong_year_tianganTv.setText(resultBean.getCurrent_year_tiangan());
					shikong_year_dizhiTv.setText(resultBean.getCurrent_year_dizhi());
					shikong_month_tianganTv.setText(resultBean.getCurrent_month_tiangan());
					shikong_month_dizhiTv.setText(resultBean.getCurrent_month_dizhi());
					shikong_day_tianganTv.setText(resultBean.getCurrent_day_tiangan());
					shikong_day_dizhiTv.setText(resultBean.getCurrent_day_dizhi());
					shikong_hour_tianganTv.setText(resultBean.getCurrent_hour_tiangan());
					shikong_hour_dizhiTv.setText(resultBean.getCurrent_hour_dizhi());
					
					shikong_kongwangTv.setText("<"+resultBean.getCurrent_kongwang()+">");
					
					if(isChangeColorRed(resultBean.getCurrent_year_dzcolor())){
						shikong_year_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						shikong_year_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getCurrent_month_dzcolor())){
						shikong_month_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						shikong_month_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getCurrent_day_dzcolor())){
						shikong_day_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						shikong_day_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					if(isChangeColorRed(resultBean.getCurrent_hour_dzcolor())){
						shikong_hour_dizhiTv.setTextColor(getResources().getColor(R.color.red));
					}else{
						shikong_hour_dizhiTv.setTextColor(getResources().getColor(R.color.black));
					}
					
					// All columns share the full screen width, taken from the application rather
					// than from the layout.
					int screenWidth = MainApplication.getIns().getScreenWidth();
					
					List<ResultItemBean> resultItemBeans = resultBean.getItemResults();
					
					if(resultItemBeans != null && resultItemBeans.size() > 0){
						// Integer division splits the width evenly. For example, 1080 / 8 gives
						// 135 per column, and 1080 / 7 gives 154, leaving 2 pixels unused. The
						// guard on size above keeps this from dividing by zero.
						int layWidth = screenWidth/resultItemBeans.size();
						
						for(int i=0;i<resultItemBeans.size();i++){
							
							ResultItemBean resultItemBean = resultItemBeans.get(i);
							
							// Inflated with a null parent, so the item's own root layout params
							// are dropped; addView below gives the width and height instead.
							View resultItem = inflater.inflate(R.layout.result_item, null);
							
							TextView itemgz = (TextView)resultItem.findViewById(R.id.item_gz);
							TextView itemnayin = (TextView)resultItem.findViewById(R.id.item_nayin);
							TextView itemage = (TextView)resultItem.findViewById(R.id.item_age);
							TextView itemshiergong = (TextView)resultItem.findViewById(R.id.item_shiergong);
							TextView itemyear = (TextView)resultItem.findViewById(R.id.item_year);
							ListView listView = (ListView)resultItem.findViewById(R.id.item_year_content);
							
							// Html.fromHtml turns this into styled text. liuqin is always red,
							// tiangan is always plain, and dizhi is red only when its flag is 1;
							// for example "<font color='red'>L</font>T" followed by plain D.
							String itemGz = "<font color='red'>"+resultItemBean.getLiuqin()+"</font>"+resultItemBean.getTiangan();
							if(isChangeColorRed(resultItemBean.getDzcolor())){
								itemGz += "<font color='red'>"+resultItemBean.getDizhi()+"</font>";
							}else{
								itemGz += resultItemBean.getDizhi();
							}
							itemgz.setText(Html.fromHtml(itemGz));
							itemnayin.setText(resultItemBean.getNayin());
							itemage.setText(resultItemBean.getAge());
							itemshiergong.setText("("+resultItemBean.getShiergong()+")");
							itemyear.setText(resultItemBean.getYear());
							
							List<YearBean> yearBeans = resultItemBean.getYearBeans();
							
							// Each column gets its own adapter. The current age decides which of
							// its year rows gets the red-border layout.
							ItemAdapter itemAdapter = new ItemAdapter(resultBean.getCurrent_age(), yearBeans);
							listView.setAdapter(itemAdapter);
							
							// Views are added after the existing children and nothing here removes
							// them, so each drawn result adds one column per item.
							threeLayout.addView(resultItem, layWidth, ViewGroup.LayoutParams.MATCH_PARENT);
						}
					}
					
					// The content is shown only after every view has been filled, so a half-built
					// chart is never visible.
					loading.setVisibility(View.GONE);
					all.setVisibility(View.VISIBLE);
				}
			}
		}
		
		@Override
		public void handleFinish(Message msg) {
			// Only a NET_OK finish message leaves the current view as it is; a null message or any
			// other code switches to the error view, even after handleSuccess has already run.
			if(msg == null || msg.what != JsonResponseHandler.NET_OK){
				showErrorView();
			}
		}
		
	};
	
	/**
	 * Each of the three helpers sets every visibility it depends on, so they can be called in any
	 * order.
	 */
	private void showLoadingView(){
		loading.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadingTv.setVisibility(View.VISIBLE);
		errorTv.setVisibility(View.GONE);
		all.setVisibility(View.GONE);
		dev_reg.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the loading container but swaps the spinner and text for the error label; tapping that
	 * label retries through onErrorClick.
	 */
	private void showErrorView(){
		loading.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loadingTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.VISIBLE);
		all.setVisibility(View.GONE);
		dev_reg.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the loading container as a whole, so its inner spinner and labels need no change here.
	 */
	private void showDevView(){
		loading.setVisibility(View.GONE);
		all.setVisibility(View.GONE);
		dev_reg.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.loading_error)
	public void onErrorClick(View v){
		sendReq();
	}
	
	/**
	 * An empty code only shows a prompt and sends nothing. Otherwise the loading dialog is stored
	 * in devRegLoadingDialog and the code is posted to "devReg.do".
	 */
	@OnClick(R.id.dev_reg_btn)
	public void onDevRegBtnClick(View v){
		String regCode = devCodeEt.getText().toString();
		if(regCode == null || "".equals(regCode)){
			tip("请输入序列号");
		}else{
			devRegLoadingDialog = DialogUtil.showLoadingDialog(this);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("regCode", regCode);
			
			RequestParams requestParams = HttpUtils.invokeParams(param);
			
			HttpRequestClient.postMyServer(this, "devReg.do", requestParams, new BaseJsonHandler(devHandler));
		}
	
	}
	
	/**
	 * Puts the device key from ValidateUtil on the clipboard and confirms with a toast-style tip.
	 */
	@OnClick(R.id.dev_copy_btn)
	public void onDevCopyBtnClick(View v){
		cmb.setText(ValidateUtil.getDeviceKey());
		tip("复制成功");
	}
	
	/**
	 * Matches the string against twelve animal names and returns sx_1 to sx_12 in that order. A
	 * null or unmatched value keeps the default sx_1, and no exception is thrown because each
	 * comparison is called on the literal.
	 */
	private int getSxResource(String sx){
		int result = R.mipmap.sx_1;
		if("鼠".equals(sx)){
			result = R.mipmap.sx_1;
		}else if("牛".equals(sx)){
			result = R.mipmap.sx_2;
		}else if("虎".equals(sx)){
			result = R.mipmap.sx_3;
		}else if("兔".equals(sx)){
			result = R.mipmap.sx_4;
		}else if("龙".equals(sx)){
			result = R.mipmap.sx_5;
		}else if("蛇".equals(sx)){
			result = R.mipmap.sx_6;
		}else if("马".equals(sx)){
			result = R.mipmap.sx_7;
		}else if("羊".equals(sx)){
			result = R.mipmap.sx_8;
		}else if("猴".equals(sx)){
			result = R.mipmap.sx_9;
		}else if("鸡".equals(sx)){
			result = R.mipmap.sx_10;
		}else if("狗".equals(sx)){
			result = R.mipmap.sx_11;
		}else if("猪".equals(sx)){
			result = R.mipmap.sx_12;
		}
		return result;
	}
	
	/**
	 * Only the value 1 means red; 0, 2 or -1 all give false and so black.
	 */
	private boolean isChangeColorRed(int dzcolor){
		return dzcolor == 1;
	}
	
	/**
	 * An inner class, so it uses the activity's inflater and isChangeColorRed. A null list acts as
	 * empty in getCount and getItem.
	 */
	public class ItemAdapter extends BaseAdapter{

		private int mCurrentAge;
		private List<YearBean> mDatas;
		
		public ItemAdapter(int currentAge, List<YearBean> datas) {
			mCurrentAge = currentAge;
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas == null ? null : mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two row layouts are used, so the ListView recycles within two separate pools and never
		 * passes a red-border row to a plain one.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * 1 marks the row whose age equals the current age, 0 any other. Here mDatas is not
		 * null-checked, since a null list gives a count of 0 and no rows are asked for.
		 */
		@Override
		public int getItemViewType(int position) {
			return mDatas.get(position).getAge() == mCurrentAge ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YearBean yearBean = null;
			if(mDatas != null){
				yearBean = mDatas.get(position);
			}
			ViewHolder viewHolder;
			if(convertView == null){
				// The red-border layout is for the row whose age equals the current age; a recycled
				// convertView comes with the same layout, as getItemViewType keeps the two apart.
				if(yearBean.getAge() == mCurrentAge){
					 convertView = inflater.inflate(R.layout.result_year_item_redborder, null);
				}else{
					convertView = inflater.inflate(R.layout.result_year_item_common, null);
				}
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView)convertView.findViewById(R.id.item_year_detail);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if(mDatas != null){
				// The int age and tiangan join as text; for example age 23 and tiangan T give
				// "23T" before dizhi is added, in red only when its flag is 1.
				String str = yearBean.getAge() + yearBean.getTiangan();
				if(isChangeColorRed(yearBean.getDzcolor())){
					str += "<font color='red'>"+yearBean.getDizhi()+"</font>";
				}else{
					str += yearBean.getDizhi();
				}
				viewHolder.tv.setText(Html.fromHtml(str));
			}
			
			return convertView;
		}
		
		/**
		 * Caches the one TextView per row in the view's tag, so a recycled row skips findViewById.
		 */
		class ViewHolder{
			TextView tv;
		}
		
	}
	
}
