/*
 * Screen listing saved HistoryBean records from the local database, with a text search on the name
 * column and a multi-select delete mode. The title widget's right-icon visibility acts as the mode
 * flag: VISIBLE means browse, where tapping a row opens ResultActivity, and GONE means delete
 * mode, where rows show checkboxes. The selection is held in historyBeanChecked as id-to-1
 * entries. Unchecked ids are removed rather than set to 0, so the map's size is the selected
 * count. changeForAll keeps the select-all box and the delete button in step with that map.
 * Deleting removes the records from the in-memory list and then from the database.
 */
package com.belbera.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbera.app.R;
import com.belbera.app.module.HistoryBean;
import com.belbera.app.utils.DialogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.history_list)
	private ListView listView;
	
	@ViewInject(R.id.header)
	private RelativeLayout headerLay;
	
	@ViewInject(R.id.footer)
	private LinearLayout footerLay;
	
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;
	
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	
	@ViewInject(R.id.ivDeleteText)
	private ImageView ivDeleteText;
	
	@ViewInject(R.id.all_check_box)
	private CheckBox checkBox_all;	//全选checkbox
	
	@ViewInject(R.id.ok)
	private Button delBtn;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog dialog;

	private ItemAdapter itemAdapter;

	private LayoutInflater inflater;
	
	/**
	 * Once onSearch sets this it stays true, so every later onResume reapplies the current search
	 * text.
	 */
	private boolean isClickSearch = false;	//是否进行过搜索操作
	
	//判断选中状态的集合，用于判断对应条目是否需要显示选中  1 选中 0未选中
	private HashMap<Integer,Integer> historyBeanChecked = new HashMap<Integer,Integer>();
	
	private List<HistoryBean> historyBeanList ;
	
	private DbUtils db ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter inflates its rows with this inflater.
		inflater = LayoutInflater.from(HistoryActivity.this);
        // This runs initView, which injects the annotated fields, so those fields are set before
        // onResume uses them.
        setContentView(R.layout.history);
        db = DbUtils.create(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume so that it reflects changes made elsewhere. On a
		// DbException the old list is kept and only the trace is printed.
		try {
			if(isClickSearch){
				String searchTxt = etSearch.getText().toString();
				if(searchTxt==null||"".equals(searchTxt)){
					historyBeanList = db.findAll(Selector.from(HistoryBean.class).orderBy("time",true));
				}else{
					// Substring match on the name column: typing "an" builds "%an%", which matches
					// any name containing "an". Results are ordered on the time column,
					// descending.
					historyBeanList = db.findAll(Selector.from(HistoryBean.class).where("name","like","%"+searchTxt+"%").orderBy("time",true));
				}
			}else{
				historyBeanList = db.findAll(Selector.from(HistoryBean.class).orderBy("time",true));
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The first resume creates and attaches the adapter. Later resumes only notify it, because
		// it reads historyBeanList directly.
		if(itemAdapter ==null){
			itemAdapter = new ItemAdapter();
			listView.setAdapter(itemAdapter);
		}else{
			itemAdapter.notifyDataSetChanged();
		}
	}
	
	 @Override
    public void initView(View contentView) {
		 // Binds the @ViewInject fields and @OnClick methods of this activity against the already
		 // attached content view.
		 ViewUtils.inject(HistoryActivity.this);
		 etSearch.addTextChangedListener(new TextWatcher() {
			 
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear-text icon is shown only while the field has text.
				if(s.length()==0){
					ivDeleteText.setVisibility(View.GONE);
				}else{
					ivDeleteText.setVisibility(View.VISIBLE);
				}
				
			}
		});
		 
		 listView.setOnItemClickListener(this);
	}
	 
	 @OnClick(R.id.ivDeleteText)
	 public void onSearchTextDelete(View view){
		 etSearch.setText("");
	 }
	 
	 @OnClick(R.id.btnSearch)
	 public void onSearch(View view){
		 // This is set before querying so that the next onResume repeats the same filter.
		 isClickSearch = true;
		 String searchTxt = etSearch.getText().toString();
		 try {
				if(searchTxt==null||"".equals(searchTxt)){
					historyBeanList = db.findAll(Selector.from(HistoryBean.class).orderBy("time",true));
				}else{
					historyBeanList = db.findAll(Selector.from(HistoryBean.class).where("name","like","%"+searchTxt+"%").orderBy("time",true));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			if(itemAdapter ==null){
				itemAdapter = new ItemAdapter();
				listView.setAdapter(itemAdapter);
			}else{
				itemAdapter.notifyDataSetChanged();
			}
	 }
	 
	 @OnClick(R.id.all_check_box)
	 public void onClickAll(View view){
		 if(view instanceof CheckBox){
			 CheckBox cb = (CheckBox) view;
			 // Checking marks every listed id. Unchecking clears the whole selection.
			 if(historyBeanList!=null){
				 if(cb.isChecked()){
					 for (HistoryBean historyBean:historyBeanList) {
					    	 historyBeanChecked.put(historyBean.getId(), 1);
					    }
				 }else{
					 historyBeanChecked.clear();
				 }
			 }
			 itemAdapter.notifyDataSetChanged();
		 }
	 }
	 
	 @OnClick(R.id.cancel)
	 public void onClickCancel(View view){
		 // Cancelling returns to browse mode by making the right icon visible again, which the
		 // adapter reads when redrawing rows.
		 titleWidget.setRightIconVisibility(View.VISIBLE);
		 titleWidget.setTitle(getResources().getString(R.string.history_title));
		 titleWidget.setBackBtnDrawable(R.mipmap.ic_title_back);
		 headerLay.setVisibility(View.GONE);
		 footerLay.setVisibility(View.GONE);
		 if(itemAdapter!=null){
			 itemAdapter.notifyDataSetChanged();
		 }
	 }
	 
	 @OnClick(R.id.ok)
	 public void onClickDel(View view){
		 // With nothing selected, no confirmation dialog appears.
		 if(!historyBeanChecked.isEmpty()){

             DialogUtil.DialogParams params = new DialogUtil.DialogParams("确认删除选中的记录吗？", "取消","确定", "提示");
             params.setCancelListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(dialog!=null){
                         dialog.dismiss();
                     }
                 }
             });

             params.setConfirmListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
					 if(historyBeanList!=null){
						 // Selected beans are taken out of the displayed list through the
						 // iterator, which avoids a concurrent-modification error. They are
						 // collected into removeList so the database delete covers the same
						 // records.
						 Iterator<HistoryBean> iterator = historyBeanList.iterator();
						 List<HistoryBean> removeList = new ArrayList<HistoryBean>();
						 while(iterator.hasNext()){
							 HistoryBean historyBean = iterator.next();
							 if(historyBeanChecked.containsKey(historyBean.getId())){
								if(historyBeanChecked.get(historyBean.getId())==1){
									removeList.add(historyBean);
									iterator.remove();
								}
							 }
						 }
						 try {
							// If this fails, the rows have already been dropped from the list, so
							// they disappear from the screen until the next reload.
							db.deleteAll(removeList);
						} catch (DbException e) {
							e.printStackTrace();
						}
						 historyBeanChecked.clear();
						 // With the map now empty, this unchecks select-all and greys the delete
						 // button to "0".
						 changeForAll();
						 itemAdapter.notifyDataSetChanged();
					 }
					 dialog.dismiss();
                 }
             });

             dialog =  DialogUtil.showTwoButtonDialog(this, params);

		 }
	 }
	 
	 @Override
	 protected void doRightBtnClick(View v) {
		 // Entering delete mode always starts from an empty selection. Hiding the right icon is
		 // what switches rows to checkbox mode.
		 historyBeanChecked.clear();
		 changeForAll();
		 titleWidget.setRightIconVisibility(View.GONE);
		 titleWidget.setTitle("删除");
		 titleWidget.setBackBtnDrawable(R.mipmap.close);
		 headerLay.setVisibility(View.VISIBLE);
		 footerLay.setVisibility(View.VISIBLE);
		 if(itemAdapter!=null){
			 itemAdapter.notifyDataSetChanged();
		 }
	 }
	 
	 @Override
	protected void doBack(View v) {
		// In delete mode the title back button leaves that mode instead of closing the screen.
		if(titleWidget.getRightIconVisibility()==View.VISIBLE){
			super.doBack(v);
		}else{
			onClickCancel(v);
		}
	}
	
	public class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return historyBeanList==null?0:historyBeanList.size();
		}

		@Override
		public Object getItem(int index) {
			return historyBeanList==null?null:historyBeanList.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their ViewHolder from the tag, so findViewById runs only once
			// per inflated row.
			ViewHolder viewHolder= null;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.history_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				viewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(historyBeanList!=null){
				final HistoryBean  historyBean = historyBeanList.get(position);
				viewHolder.tv1.setText(historyBean.getName()+"["+historyBean.getSex()+"]");
				viewHolder.tv2.setText(historyBean.getBirthday());
				// Browse mode shows the arrow, and delete mode shows the checkbox.
				if(titleWidget.getRightIconVisibility()==View.VISIBLE){
					viewHolder.arrowIv.setVisibility(View.VISIBLE);
					viewHolder.checkBox.setVisibility(View.GONE);
				}else{
					viewHolder.arrowIv.setVisibility(View.GONE);
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					// The listener is replaced before setChecked below. A recycled row's old
					// listener would otherwise apply the state to the bean it showed before. The
					// new listener re-applies the same state to this bean, which has no net
					// effect.
					viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							changeCheckboxState(historyBean,isChecked);
						}
					});
					// An id that is absent from the map, or whose value is not 1, shows unchecked.
					if(historyBeanChecked.containsKey(historyBean.getId())){
						if(historyBeanChecked.get(historyBean.getId())==1){
							viewHolder.checkBox.setChecked(true);
						}else{
							viewHolder.checkBox.setChecked(false);
						}
					}else{
						viewHolder.checkBox.setChecked(false);
					}
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tv1;
			TextView tv2;
			ImageView arrowIv;
			CheckBox checkBox;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The bean comes from the adapter, which reads the current historyBeanList.
		HistoryBean historyBean = (HistoryBean) adapter.getItem(position);
		if(titleWidget.getRightIconVisibility()==View.VISIBLE){
			Intent intent = new Intent(HistoryActivity.this, ResultActivity.class);
			// These extras carry the record's fields to the result screen.
			intent.putExtra("id", historyBean.getId());
			intent.putExtra("name", historyBean.getName());
			intent.putExtra("sex", historyBean.getSex());
			intent.putExtra("birthday", historyBean.getBirthday());
			intent.putExtra("gongli", historyBean.getGongli());
			startActivity(intent);
		}else{
			boolean isChecked=false;
			// The tap toggles selection: an absent id becomes checked, and a present one is
			// unchecked.
			if(!historyBeanChecked.containsKey(historyBean.getId())){
				isChecked = true;
			}
			changeCheckboxState(historyBean, isChecked);
			itemAdapter.notifyDataSetChanged();
		}
	}
	
	private void changeCheckboxState(HistoryBean historyBean,boolean isChecked){
		if(historyBean!=null){
			if(isChecked){
				// The map stores 1 on check and drops the key on uncheck, so its size equals the
				// number of selected rows.
				historyBeanChecked.put(historyBean.getId(), 1);
			}else{
				if(historyBeanChecked.containsKey(historyBean.getId())){
					historyBeanChecked.remove(historyBean.getId());
				}
			}
			changeForAll();
		}
	}
	
	/**
	 * 单个条目被点击后改变头部全选checkbox和底部删除button的状态
	 */
	private void changeForAll() {
		// 是否全选
		if( historyBeanChecked!=null&&
				    historyBeanList!=null&&
						historyBeanChecked.size() ==historyBeanList.size() ) {
			// Select-all is ticked only when every listed record is selected. For example, 3 rows
			// with 3 checked ids ticks it. An empty list with an empty map has equal sizes, but it
			// is still left unticked.
			if(historyBeanList.size()==0){
				checkBox_all.setChecked(false);
			}else{
				checkBox_all.setChecked(true);
			}
		} else {
			checkBox_all.setChecked(false);
		}
		// 底部删除button
		if(!historyBeanChecked.isEmpty())
		{
			// For example, 2 selected ids label the button "删除(2)" and make it clickable. An empty
			// selection greys it out and makes it unclickable.
			delBtn.setText("删除(" + historyBeanChecked.size() + ")");
			delBtn.setClickable(true);
			delBtn.setBackgroundResource(R.drawable.button_selector);
		} else {
			delBtn.setText("删除(0)");
			delBtn.setClickable(false);
			delBtn.setBackgroundResource(R.drawable.button_grey_selector);
		}
	}
}
