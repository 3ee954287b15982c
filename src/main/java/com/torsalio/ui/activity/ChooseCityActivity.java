/*
 * Shows a city picker. Cities are loaded from the local database, given pinyin, sorted by first
 * letter and listed under letter headings, with a header row for the located city, a side letter
 * bar with a floating letter overlay, and a text search that swaps in a filtered list. A picked
 * city goes as JSON to ChooseDistrictActivity for a result, and an OK result's district and city
 * extras are returned to this activity's caller. The ListAdapter constructor fills alphaIndexer
 * and sections for the letter bar listener, and the overlay window added in onCreate is removed in
 * onDestroy.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.torsalio.utils.LocationUtil;
import com.torsalio.utils.PinYinUtils;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * [选择城市界面]
 */
public class ChooseCityActivity extends BaseActivity{
	/**
	 * Request code used when starting ChooseDistrictActivity; onActivityResult only forwards a
	 * result carrying this code.
	 */
	public static final int SELECT_CITY_REQUESTCODE=100;	
	public static final String SELECT_CITY_ID="select_city_id";
	private Context mContext;
	private ListView listViewCity;
	private MyLetterListView letterListView;
	private ListView listViewSearch;
	private FrameLayout framLayoutSearch;
	private EditText mEditText;
	/**
	 * First list index of each heading letter, e.g. {A=0, B=2}; rebuilt by the ListAdapter
	 * constructor and read by the letter bar listener.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Same length as the city list; holds a letter only at the index where that letter's run
	 * begins, and null elsewhere.
	 */
	private String[] sections;
	private Handler handler;
	/**
	 * One Runnable instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private OverlayThread overlayThread;
	private TextView textViewOverlay;
	private BaseAdapter adapter;
	private BaseCity selectCity;
	/**
	 * Sorted city list backing listViewCity; getCityInitView replaces it, so adapters must be
	 * built after that call.
	 */
	private List<BaseCity> mAllCityList=new ArrayList<BaseCity>();
	/**
	 * Search results; cleared and refilled in place on each keystroke so the search adapter, which
	 * holds this same list, sees the change.
	 */
	private List<BaseCity> mSearchList=new ArrayList<BaseCity>();
	private ChooseCityListAdapter mAdapter;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_city);
		mContext = this;
		
		//初始化控件
		initViews();

		// 初始化字母提示
		initOverlay();
		
		// Must run before setAdapter: it fills mAllCityList and adds the header view, and older
		// ListView versions require headers to be added before an adapter is set.
		getCityInitView();
		
		setAdapter(mAllCityList);
		
		addSearchTextChangedListener();
	};
	
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText(getString(R.string.activity_choose_city_title));
		listViewCity = (ListView)findViewById(R.id.listViewCity);
		letterListView = (MyLetterListView)findViewById(R.id.myletterlistView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		listViewSearch = (ListView)findViewById(R.id.listViewSearch);
		framLayoutSearch = (FrameLayout)findViewById(R.id.framLayoutSearch);
		mEditText = (EditText)findViewById(R.id.search_ed);
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The located-city header occupies row 0 of listViewCity, so row n maps to city
				 // n-1.
				 selectCity = mAllCityList.get(position-1);
				gotoChooseDistrict(selectCity);
			}
		});
		listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The search list has no header, so positions map directly to mSearchList.
				selectCity = mSearchList.get(position);
				gotoChooseDistrict(selectCity);
			}
		});
		findViewById(R.id.imageViewClear).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty keyword, which brings back
				// the full list and letter bar.
				mEditText.setText("");					
			}			
		});
	}

	/**
	 * Sends the city as a JSON string under the key ChooseDistrictActivity reads, and waits for
	 * its answer in onActivityResult.
	 */
	private void gotoChooseDistrict(BaseCity city){
		Intent intent = new Intent(mContext, ChooseDistrictActivity.class);
		intent.putExtra("select_city", JSON.toJSONString(city));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SELECT_CITY_REQUESTCODE);
	}
	
	private void addSearchTextChangedListener(){
		mEditText.addTextChangedListener(new TextWatcher(){

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String keyWord = s.toString().trim();

				// Blank or whitespace-only input shows the full list again; the old search results
				// are only hidden, not cleared.
				if (keyWord.length() < 1) {
					letterListView.setVisibility(View.VISIBLE);
					listViewCity.setVisibility(View.VISIBLE);
					framLayoutSearch.setVisibility(View.GONE);
				} else {
					letterListView.setVisibility(View.GONE);
					listViewCity.setVisibility(View.GONE);
					framLayoutSearch.setVisibility(View.VISIBLE);
					// Cleared first because doSearch only appends.
					mSearchList.clear();
					doSearch(keyWord);
				}
			}

			public void afterTextChanged(Editable s) {
				
			}
			
		});
	}

	private void doSearch(String keyword) {
		// Matches a substring of either the city name or its pinyin, so typing part of the pinyin
		// spelling also finds a city; results keep the sorted order of mAllCityList.
		for (BaseCity city : mAllCityList) {
			if (city.getCityName().contains(keyword)
					|| city.getPinyin().contains(keyword)) {
				mSearchList.add(city);
			}
		}
		
		if (mSearchList.size() > 0) {
			// The adapter is created once, on the first search with a hit, and wraps mSearchList
			// itself; later searches only notify it.
			if(mAdapter==null){
				mAdapter = new ChooseCityListAdapter(mContext,mSearchList);
				listViewSearch.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
		} else if (mAdapter != null) {
			// 列表已清空，同步刷新
			mAdapter.notifyDataSetChanged();
		}
	}

	public void getCityInitView() {
		mAllCityList = getCityList();
		final String locationCity;
		// Header row for the located city; its refresh icon reruns the location lookup.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_city_tem0, null);
		ImageView imageViewRefresh = (ImageView)convertView.findViewById(R.id.imageViewRefresh);
		final TextView textViewLocalCity = (TextView)convertView.findViewById(R.id.textViewLocalCity);
		TextView view = (TextView)convertView.findViewById(R.id.textViewTip);
		imageViewRefresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				location(textViewLocalCity);
			}
		});
        // A saved name under location_city skips a new lookup, while an empty value starts one.
        locationCity =  AppSharedPreferences.getInstance().getStringValue("location_city","");
		if(TextUtils.isEmpty(locationCity)){
			location(textViewLocalCity);
		}else{
			textViewLocalCity.setText(locationCity);
		}
		listViewCity.addHeaderView(convertView);
		convertView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {

				// The header click reads the saved name at click time, so a name found later by
				// location() is used as well.
				String currentCity = AppSharedPreferences.getInstance().getStringValue("location_city","");
				if(!TextUtils.isEmpty(currentCity)){
					// Looks up the city row whose cityName equals the saved name exactly; the
					// first match is used, and no match shows a toast instead of navigating.
					List<BaseCity> baseCities = DAOHelperPublic.getInstance(mContext).findByKeyValue(new BaseCity(),"cityName",currentCity);
                    if(baseCities!=null && baseCities.size()>0){
						BaseCity baseCity = baseCities.get(0);
						gotoChooseDistrict(baseCity);
                    }else{
                        ToastUtils.showToastImage(mContext,getString(R.string.activity_choose_city_toast_no_city_data),R.drawable.app_icon);
                    }
				}
			}
   	    });
	}

    /**
     * Each call builds a new LocationUtil; the success callback receives no name and reads the
     * saved one from preferences instead.
     */
    private void location(final TextView textViewLocalCity){
        // Placeholder text until the success callback replaces it.
        textViewLocalCity.setText(getString(R.string.activity_choose_city_locating));
        //定位
        LocationUtil locationUtil = new LocationUtil(mContext);
        locationUtil.setLocationInterface(new LocationUtil.LocationInterface(){
            public void locationSuccess() {
                //显示定位城市
                textViewLocalCity.setText(AppSharedPreferences.getInstance().getStringValue("location_city",""));
            }
        });
        locationUtil.loadLocation();
    }

	/**
	 * 获得城市信息
	 */
	private List<BaseCity> getCityList() {
		BaseCity baseCity = new BaseCity();
		List<BaseCity> cityList = DAOHelperPublic.getInstance(mContext).findAll(baseCity);
		// A null result from the database is treated as an empty list.
		if(cityList==null){
			cityList = new ArrayList<BaseCity>();
		}
		for (BaseCity city : cityList) {
			// Pinyin is set on every city here; search, sorting and headings all depend on it.
			city.setPinyin(PinYinUtils.getPinYinAll(mContext, city.getCityName()));
		 }
		
		// Collections.sort is stable and the comparator only looks at the first pinyin character,
		// so cities sharing a first letter keep their database order.
		Collections.sort(cityList, comparator);
		
		return cityList;
	}

	private void setAdapter(List<BaseCity> list) {
		// Constructing ListAdapter also rebuilds alphaIndexer and sections from this list.
		adapter = new ListAdapter(this, list);
		listViewCity.setAdapter(adapter);
	}

	private class LetterListViewListener implements MyLetterListView.OnLetterChangedListener {

		@Override
		public void onLetterSelected(final String s) {
			// A letter with no city scrolls back to the top instead.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// The +1 skips the header row. Example: pinyins beginning a, a, b give B the index
				// 2, so the list scrolls to row 3.
				listViewCity.setSelection(position+1);
				textViewOverlay.setText(sections[position]);
				textViewOverlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the timer when letters are touched in
				// quick succession.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			} else {
				// Row 0 is the located-city header.
				listViewCity.setSelection(0);
			}
		}

		@Override
		public void onTouchUp() {
			
		}

	}
	
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted through handler, so it runs on the main thread where the view may be changed.
			textViewOverlay.setVisibility(View.GONE);
		}

	}

	public class ListAdapter extends BaseAdapter {
		
		final int VIEW_TYPE = 3;
		private List<BaseCity> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<BaseCity> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// A letter is recorded only where it differs from the previous row's letter, so each
			// entry marks the start of a run. Example: a, a, b yields alphaIndexer {A=0, B=2} and
			// sections [A, null, B].
			for (int i = 0; i < list.size(); i++) {

				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinyin());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyin()) : " ";
				if (!previousStr.equalsIgnoreCase(currentStr)) {
					alphaIndexer.put(currentStr, i);
					sections[i] = currentStr;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 1) {
				return 1;
			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled; the ViewHolder tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_choose_city_item, null);
				holder = new ViewHolder();
				
				holder.textViewTip = (TextView) convertView.findViewById(R.id.textViewTip);
				holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.textViewName.setText(list.get(position).getCityName());

			// Same rule as the constructor: the heading shows only on the first row of each letter
			// run and is hidden again on recycled rows.
			String currentStr = getAlpha(list.get(position).getPinyin());
			String previousStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyin()) : " ";
			if (!previousStr.equals(currentStr)) {
				holder.textViewTip.setVisibility(View.VISIBLE);
				holder.textViewTip.setText(currentStr);
			} else {
				holder.textViewTip.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView textViewTip;
			TextView textViewName;
		}
		
	}

	/**
	 * 获取拼音首字母（大写），"-"返回&，空串或非英文字母返回#
	 */
	private String getAlpha(String str) {
		// Any first character that is not an ASCII letter falls back to #.
		String returnStr = "#";
		if(str.equals("-"))
			return "&";
		if (str == null) {
			return returnStr;
		}
		if (str.trim().length() == 0) {
			return returnStr;
		}
		// Example: "beijing" gives "B", and " 3d" trims to "3d" and gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			returnStr = (c + "").toUpperCase();
		} 
		return returnStr;
	}
	
	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		// The overlay lives in its own window above the activity, so it is added here and must be
		// removed in onDestroy.
		textViewOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_choosecity_overlay, null);
		textViewOverlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through to the list and letter bar
		// beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Kept in a field so onDestroy removes the view from the same manager.
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(textViewOverlay, lp);
	}

	WindowManager windowManager;

	/**
	 * 比较器
	 */
	Comparator comparator = new Comparator<BaseCity>() {
		@Override
		public int compare(BaseCity lhs, BaseCity rhs) {
			// Only the first pinyin character takes part, so cities order by that character's code
			// value, e.g. b before c before d.
			String a = lhs.getPinyin().substring(0, 1);
			String b = rhs.getPinyin().substring(0, 1);
			int result = a.compareTo(b);
			if (result == 0) {
				result = a.compareTo(b);
			}
			return result;
		}
	};
	
	@Override
	protected void onDestroy() {
		// Removes the overlay window added in initOverlay before the activity goes away.
		windowManager.removeView(textViewOverlay);
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the district request is forwarded; a cancelled district screen
		// leaves this one open.
		if(resultCode == RESULT_OK && requestCode == SELECT_CITY_REQUESTCODE){
			// Both JSON extras from ChooseDistrictActivity are copied onto this activity's own
			// launch intent, which goes back to its caller.
			Intent intent = getIntent();
			intent.putExtra("select_district", data.getStringExtra("select_district"));
			intent.putExtra("select_city", data.getStringExtra("select_city"));
			setResult(RESULT_OK, intent);
            AppManager.getInstance().finishActivity();
		}
	}

	/**
	 * Search-result adapter: city names only, with the letter heading always hidden.
	 */
	public class ChooseCityListAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<BaseCity> cityList = new ArrayList<BaseCity>();
        public ChooseCityListAdapter(Context context, List<BaseCity> cityList){
            this.mInflater = LayoutInflater.from(context);
            // Keeps the given list itself, so changes the activity makes to mSearchList show after
            // notifyDataSetChanged.
            this.cityList = cityList;
        }
        public void setData(List<BaseCity> cityList) {
        	this.cityList = cityList;
        	this.notifyDataSetChanged();
        }
        /**
         * Clears the held list in place, which is mSearchList when the adapter was built by
         * doSearch.
         */
        public void removeAll(){
        	this.cityList.clear();
        	this.notifyDataSetChanged();
        }
        public List<BaseCity> getData() {
        	return cityList;
        }
        @Override
        public int getCount() {
            return this.cityList.size();
        }
        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_choose_city_item, null);
                holder = new ViewHolder();
                holder.textViewName = ((TextView) convertView.findViewById(R.id.textViewName));
                holder.textViewTip = ((TextView) convertView.findViewById(R.id.textViewTip));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.textViewName.setText(cityList.get(position).getCityName());
            // The shared row layout has a heading view; it stays hidden for every search result.
            holder.textViewTip.setVisibility(View.GONE);
            return convertView;
        }
        class ViewHolder {
            TextView textViewName;
            TextView textViewTip;
        }
    }

	
}
