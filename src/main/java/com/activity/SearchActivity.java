/*
 * Runs a search screen with two stacked fragments: a search-history panel shown while typing and a
 * result list shown after a search. Typing, the clear icon, the search button and the keyboard's
 * search key all switch which fragment is visible through the shared FragmentManager `fm`.
 * `searchInterest` is the single path into a search: it saves the keyword to a comma-joined
 * history in shared preferences, passes it to the list fragment and hides the keyboard. A "tag"
 * intent extra, when present, prefills the box and triggers a search at once.
 */
package com.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.SearchHistoryFragment;
import com.quarevex.SearchListFragment;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.vellalio.app.R;

public class SearchActivity extends TitleBarActivity implements View.OnClickListener {
    private EditText searchContent;
    private TextView search;
    private FragmentManager fm;
    private SearchHistoryFragment searchHistoryFragment;
    private SearchListFragment searchListFragment;
    private ImageView leftBack;
    private ImageView searchDelete;
    /**
     * Keyword passed in by the caller through the "tag" extra; null or empty means the screen
     * opens on the history panel.
     */
    private String tag ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisibility(View.GONE);
        setContentView(R.layout.activity_search);
        // Both fragments are created before `setDefaultFragment` adds them, and that call must
        // come before the listeners below because `afterTextChanged` uses `fm`.
        searchHistoryFragment = new SearchHistoryFragment();
        searchListFragment = new SearchListFragment();
        setDefaultFragment();
        leftBack = (ImageView) findViewById(R.id.iv_search_left_back);
        searchDelete = (ImageView) findViewById(R.id.iv_search_delete);
        search = (TextView) findViewById(R.id.tv_search_right_search);
        searchContent = (EditText) findViewById(R.id.et_search_content);
        leftBack.setOnClickListener(this);
        searchDelete.setOnClickListener(this);
        search.setOnClickListener(this);

        searchContent.setOnClickListener(this);
        tag = getIntent().getStringExtra("tag");
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the clear icon and brings the history panel back in front
                // of any results. Empty text only hides the icon and leaves whichever fragment is
                // showing.
                if (!TextUtils.isEmpty(searchContent.getText())) {
                    searchDelete.setVisibility(View.VISIBLE);
                    show();
                    fm.beginTransaction().hide(searchListFragment).show(searchHistoryFragment).commit();
                } else {
                    searchDelete.setVisibility(View.GONE);
                }
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    searchInterest();
                    return true;
                }
                return false;
            }
        });
        // Setting the text fires `afterTextChanged` first, which shows history. `performClick`
        // then goes through `onClick` to `searchInterest`, which switches to the result list. The
        // cursor is placed at the end of the prefilled tag.
        if (!TextUtils.isEmpty(tag)){
            searchContent.setText(tag);
            searchContent.setSelection(tag.length());
            search.performClick();//处理点击一个标签
        }
       
    }

    /**
     * Adds both fragments to the same container and hides the list, so history is visible first.
     * Later code only toggles hide/show and never re-adds either fragment.
     */
    private void setDefaultFragment() {
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.ll_search_list, searchHistoryFragment);
        transaction.add(R.id.ll_search_list, searchListFragment).hide(searchListFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_left_back:
                finish();
                break;
            case R.id.iv_search_delete:
                // Clearing the text also runs `afterTextChanged`, which hides the clear icon. The
                // explicit transaction then returns to the history panel.
                searchContent.setText("");
                fm.beginTransaction().hide(searchListFragment).show(searchHistoryFragment).commit();
                show();
                break;
            case R.id.et_search_content:
                show();
                break;
            case R.id.tv_search_right_search:
               searchInterest();
                break;
        }
    }

    /**
     * Puts the current keyword at the front of the stored history and keeps at most five entries.
     * A keyword already in the list is not saved again and does not move. For example, the stored
     * list a,b,c,d,e with a new keyword x becomes x,a,b,c,d,e; the loop then removes index 5,
     * leaving x,a,b,c,d.
     */
    private void saveHistoryData() {
        String s = searchContent.getText().toString();//搜索的关键字
        List<String> arrayList = new ArrayList<>();
        // `String.split` drops trailing empty strings, so the trailing comma written below does
        // not become an extra entry when the history is read again.
        String[] historys = SharedPreferenceUtil.getString("searchHistory").split(",");
        if (historys.length >0){
            Collections.addAll(arrayList,historys);
        }

        if (!arrayList.isEmpty()){
            if (!arrayList.contains(s)){
                arrayList.add(0,s);
                if (arrayList.size() > 5){
                    for (int i = arrayList.size()-1;i>4;i--){
                        arrayList.remove(i);
                    }
                }
                StringBuilder builder = new StringBuilder();
                for (int i=0 ;i<arrayList.size();i++){
                    builder.append(arrayList.get(i)+",");
                }
                SharedPreferenceUtil.setString("searchHistory",builder.toString());
            }
        }
    }

    /**
     * Empty text only shows a toast asking for search content. Nothing is saved and the visible
     * fragment stays the same.
     */
    private  void  searchInterest(){
        if (!TextUtils.isEmpty(searchContent.getText())) {
            saveHistoryData();
            searchListFragment.setSearchContent(searchContent.getText().toString());
            fm.beginTransaction().hide(searchHistoryFragment).show(searchListFragment).commit();
            //键盘消失
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            ShowToast.shortToast("请输入搜索内容");
        }
    }

    /**
     * Returns early until the history fragment has its keyword list and RecyclerView, for example
     * before its views exist. Both branches hide the tip; only the list's visibility depends on
     * whether any keywords exist.
     */
    private void show() {
        if (searchHistoryFragment.getmHistoryKeywords() == null || searchHistoryFragment.getRecyclerView() == null) {
            return;
        }
        if (searchHistoryFragment.getmHistoryKeywords().isEmpty()) {
            searchHistoryFragment.getTip().setVisibility(View.GONE);
            searchHistoryFragment.getRecyclerView().setVisibility(View.GONE);
        } else {
            searchHistoryFragment.getTip().setVisibility(View.GONE);
            searchHistoryFragment.getRecyclerView().setVisibility(View.VISIBLE);
        }
    }
}
