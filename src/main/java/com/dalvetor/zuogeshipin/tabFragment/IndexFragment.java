/*
 * Drives a home tab: a grid of twelve icon views whose images and target links come from an
 * entries request, a cached copy of it, or a built-in fallback set, and a paged list of story
 * items below the grid. onCreateView calls init to bind views and listeners, then initdata, which
 * calls initHomePage (which starts getHomePageImage) and requests page 1 of the list. Network
 * callbacks fill the shared lists homePageImageUrls, homePageImageLinks, prompts and list, then
 * post messages to the handler, which loads icons, rebuilds the list adapter or runs a pull
 * refresh. Tapping icon k opens link k through skip, and reaching the scroll bottom fetches the
 * next page through Loadmore, with number holding the next page and 100 marking the end.
 */
package com.dalvetor.zuogeshipin.tabFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.activitys.HomeActivity;
import com.dalvetor.zuogeshipin.activitys.KSYCoreWebViewActivity;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.bean.UnderTakingBean;
import com.dalvetor.zuogeshipin.common.LinkJudge;
import com.dalvetor.zuogeshipin.common.MyApplication;
import com.dalvetor.zuogeshipin.common.NetWorkUtil;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;
import com.dalvetor.zuogeshipin.ui.IndexOEM;
import com.dalvetor.zuogeshipin.ui.PullScrollview;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.dalvetor.zuogeshipin.util.showImage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Read from MyApplication in onCreateView and sent as the "mark" parameter of the entries
     * request.
     */
    private String mark;
    private IndexOEM indexOEM;
    /**
     * Rebuilt empty by initHomePage; the handler appends icon views to it in the same order as
     * homePageImageUrls, so index i pairs URL i with view i.
     */
    private List<ImageView> images;

    /**
     * Holds the twelve icon ImageViews, imageView1 to imageView12 in order, so index k is the view
     * whose click calls skip(k).
     */
    private List<ImageView> imageUrls;
    private ImageView ditu1;
    private ImageView ditu2;
    private ImageView ditu3;
    private ImageView ditu4;
    private ImageView ditu5;
    private ImageView ditu6;
    private ImageView ditu7;
    private ImageView ditu8;
    private ImageView ditu9;
    private ImageView ditu10;
    private ImageView ditu11;
    private ImageView ditu12;

    // 图标
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;
    private ImageView imageView10;
    private ImageView imageView11;
    private ImageView imageView12;

    /**
     * Last link resolved by skip, absolute or prefixed with original_url.
     */
    private String index_url;
    /**
     * Stores the full entries array from the last successful entries response under the key
     * "HomePageImage".
     */
    private ACache aCache;
    /**
     * Replaced on each successful entries response and published to MyApplication.
     */
    private List<String> prompts = new ArrayList<>();
    /**
     * Default shared preferences, read for "portrait", "app_name" and "isPay".
     */
    private SharedPreferences sp;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;
    private RelativeLayout toplayout;
    private String mParam1;
    private String mParam2;
    /**
     * Root view inflated in onCreateView; initdata passes it to initHomePage, so the icon views
     * are looked up again on every refresh.
     */
    private View v;
    // 下拉刷新
    private PullScrollview scroll;
    private ImageView myhome;
    private View v_fresh;
    /**
     * Preferences file "isIndex"; its "homePageSuccess" flag outlives the process and decides
     * whether a failed entries request falls back to the cache or to built-in resources.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean homePageSuccess;
    private ImageView im_vip;
    /**
     * Static, so it holds the title view of the most recently created instance.
     */
    public static TextView top_center;
    private ListView lv_list;

    private SwipeRefreshLayout SwipeRefresh;
    /**
     * Built once in onCreate and reused by skip; each skip overwrites its "posturl" extra before
     * starting the activity.
     */
    private Intent intent;
    private Boolean urlFlags;
    /**
     * Base address from MyApplication, prefixed to relative links in skip and to most fallback
     * links in readLocalResource.
     */
    private String original_url;
    private RelativeLayout invite_id;
    /**
     * Event id sent to MobclickAgent on both pause and resume.
     */
    private String yingxiao_tab = "yingxiao_tab";

    // 动态更换头像
    public BroadcastReceiver portraitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the avatar from the "portrait" preference whenever an "updata_photos"
            // broadcast arrives; registered in onCreate and unregistered in onDestroy.
            if ("updata_photos".equals(intent.getAction())) {
                String portrait = sp.getString("portrait", "");
                showImage.show(portrait, myhome, true, false, R.drawable.head);
            }
        }
    };
    /**
     * Parallel to homePageImageUrls: index i of both lists comes from the same entry, and at most
     * twelve entries are taken from the network or the cache.
     */
    private List<String> homePageImageLinks = new ArrayList<>();
    private List<String> homePageImageUrls = new ArrayList<>();
    // 填充图片
    private final int LOAD_HOMEIMAGE_ICON = 155;
    // 下拉刷新
    private final int REFRESH_COMPLETE = 119;
    private float minHeaderHeight;
    private float headerHeight;
    /**
     * Current story items; the page-1 response replaces this reference, Loadmore appends to it and
     * a refresh clears it.
     */
    private List<UnderTakingBean.Msg> list = new ArrayList<>();

    /**
     * Single place where request callbacks and the refresh listener turn results into view
     * updates: 155 loads icons, 3 rebuilds the list and 119 finishes a pull refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_HOMEIMAGE_ICON:
                    // Pairs icon view i with URL i; no more than twelve URLs are stored, matching
                    // the twelve views in imageUrls.
                    for (int i = 0; i < homePageImageUrls.size(); i++) {
                        images.add(imageUrls.get(i));
                        // 图标
                        showImage.show(homePageImageUrls.get(i), images.get(i), false, true, 0);
                    }
                    if (prompts.size() != 0) {
                    }
                    break;
                // Builds a new adapter on whatever object list refers to now, which matters
                // because initdata replaces the reference on a page-1 response; the list view is
                // then sized to the full height of all rows.
                case 3:
                    undertakeAdpater = new UndertakeAdpater(getActivity(), list);
                    lv_list.setAdapter(undertakeAdpater);
                    setListViewHeightBasedOnChildren(lv_list);
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                            // The id is read at click time, so it reflects the list contents at
                            // that moment; it is both appended to the detail URL and passed as
                            // "itemID".
                            String id = list.get(position).id;
                            System.out.println("weizhi:" + id);
                            String URl = "https://h5.m.videoapp.example/vshang/story/detail/?vl=1&s_id=" + id;
                            Intent intent = new Intent(getActivity(), KSYCoreWebViewActivity.class);
                            intent.putExtra("posturl", URl);
                            intent.putExtra("itemID", id);
                            startActivity(intent);
                        }
                    });
                    break;
                // Stops the spinner, clears the list, reruns initdata (icons, page 1, page counter
                // back to 2), notifies the adapter so the emptied list shows at once, and asks
                // indexOEM to reload.
                case REFRESH_COMPLETE:
                    SwipeRefresh.setRefreshing(false);
                    if (list != null) {
                        list.clear();
                    }
                    initdata();
                    if (undertakeAdpater != null) {
                        undertakeAdpater.notifyDataSetChanged();
                    }
                    rlgetOem();

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Next page for Loadmore; starts at 2 because initdata always loads page 1, and the value 100
     * means an empty page was seen and no more requests are made.
     */
    private int number = 2;
    /**
     * Set true by each bottom event and false after one append, so one bottom event appends at
     * most one page; a second response for the same bottom event is dropped.
     */
    private boolean canAppend = true;
    private UndertakeAdpater undertakeAdpater;

    /**
     * Undoes the two setup steps: stops the playback init started on indexOEM and unregisters the
     * receiver onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        indexOEM.stopPlay();
        getActivity().unregisterReceiver(portraitReceiver);
    }

    /**
     * Stores the two strings in the arguments bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static IndexFragment newInstance(String param1, String param2) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public IndexFragment() {
    }

    /**
     * Reads the base URL and opens the cache before super.onCreate, registers the avatar receiver
     * and builds the reusable web view intent; all of this needs an attached activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        original_url = MyApplication.getInstance().getUrl();
        aCache = ACache.get(getActivity());
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updata_photos");
        getActivity().registerReceiver(portraitReceiver, intentFilter);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        intent = new Intent(getActivity(),
                KSYCoreWebViewActivity.class);
    }

    /**
     * init must run before initdata, because initdata uses scroll, toplayout, myhome and
     * SwipeRefresh, which init binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = View.inflate(getActivity(), R.layout.fragment_index, null);
        mark = MyApplication.getInstance().getMark();
        context = getActivity();
        preferences = context.getSharedPreferences("isIndex", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // 初始化
        init(v);
        //联网数据
        initdata();
        return v;
    }

    /**
     * Runs on first view creation and again on every pull refresh or underTalking call, reloading
     * both the icon grid and the first list page.
     */
    private void initdata() {
        // Reset to 2 because this method requests page 1 again, so the next bottom event fetches
        // page 2.
        number = 2;
        initHomePage(v);
        String portrait = sp.getString("portrait", "");
        if (!MainActivity.isLogin) {
            myhome.setImageResource(R.drawable.default_image);
        } else {
            showImage.show(portrait, myhome, true, false, 0);
        }

        // The header starts fully transparent; mutate gives this view its own drawable state so
        // changing alpha does not touch other users of the same drawable.
        toplayout.getBackground().mutate().setAlpha(0);
        scroll.setOnScrollChangedListener(new PullScrollview.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Alpha works out to 100 × scrollY / (screenHeight / 6): with a 1920 px screen the
                // scale is 320, so scrollY 160 gives alpha 50, 320 gives 100, and 960 gives 300,
                // which is clamped to 255.
                float screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
                float px = who.getScrollY();
                float scaleHeight = screenHeight / 6;
                float ratio = 1 - px / scaleHeight;
                float offset = ratio * 100 - 100;
                float alpha = Math.abs(offset);
                if (alpha > 255) {
                    toplayout.getBackground().mutate().setAlpha(255);
                } else {
                    toplayout.getBackground().mutate().setAlpha((int) alpha);
                }
            }
        });
        // The pull only shows the spinner and schedules REFRESH_COMPLETE one second later; the
        // reload itself happens in the handler.
        scroll.setOnRefreshListener(new PullScrollview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefresh.setRefreshing(true);
                handler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
            }
        });

        // 下面联网数据
        String Url = "https://api.videoapi.example/api/list/wcm/story/";
        // Page 1 of the story list; on status 200 the list reference is replaced and message 3
        // rebuilds the adapter, while a failure or any other status leaves the list as it is.
        RequestParams Params = new RequestParams();
        Params.put("page", 1);
        HttpUtil.get(Url, Params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                System.out.println("data1:" + data);
                Gson gson = new Gson();
                UnderTakingBean underTakingBean = gson.fromJson(data, UnderTakingBean.class);
                if (underTakingBean.status == 200) {
                    list = underTakingBean.msg;
                    System.out.println("list2:" + String.valueOf(list));
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

        });
    }

    /**
     * Pause and resume both report the same event id.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(context, yingxiao_tab);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, yingxiao_tab);
    }

    /**
     * Binds views and listeners once per view creation; the adapter made here is not attached, as
     * the handler attaches a new one when data arrives.
     */
    public void init(View v) {
        indexOEM = (IndexOEM) v.findViewById(R.id.index);
        SwipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.SwipeRefresh);
        // Swipe refresh is disabled, so pull gestures come only through PullScrollview, whose
        // refresh listener turns the spinner on by code.
        SwipeRefresh.setRefreshing(false);
        SwipeRefresh.setEnabled(false);
        lv_list = (ListView) v.findViewById(R.id.lv_list_layout);
        undertakeAdpater = new UndertakeAdpater(getActivity(), list);
        scroll = (PullScrollview) v.findViewById(R.id.scrollview);
        toplayout = (RelativeLayout) v.findViewById(R.id.top_layout2);
        myhome = (ImageView) v.findViewById(R.id.iv_left);
        im_vip = (ImageView) v.findViewById(R.id.im_vip);
        top_center = (TextView) v.findViewById(R.id.top_center);
        String app_name = sp.getString("app_name", "");
        System.out.println("sadas:" + app_name);
        // An empty "app_name" keeps the title the layout already has.
        if (!TextUtils.isEmpty(sp.getString("app_name", ""))) {
            top_center.setText(sp.getString("app_name", ""));
        }
        // The VIP badge shows only when "isPay" is exactly 1; a missing key reads as 0 and hides
        // it.
        if (sp.getInt("isPay", 0) == 1) {
            im_vip.setVisibility(View.VISIBLE);
        } else {
            im_vip.setVisibility(View.GONE);
        }
        indexOEM.setFocusable(true);
        indexOEM.setFocusableInTouchMode(true);
        indexOEM.requestFocus();
        // Playback started here is stopped in onDestroy.
        indexOEM.startPlay();
        indexOEM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("chumole");
                return false;
            }
        });
        indexOEM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("点击了");
            }
        });
        myhome.setOnClickListener(this);

        // Reaching the bottom of the scroll view drives paging through scrollbottomListener.
        scroll.setOnScrollBottomListener(new scrollbottomListener());
    }


    public void initHomePage(View v) {
        // Both lists are recreated on every call, so icons from an earlier load are not carried
        // over.
        images = new ArrayList<ImageView>();
        imageUrls = new ArrayList<ImageView>();
        // 图标
        imageView1 = (ImageView) v.findViewById(R.id.image1);
        imageView2 = (ImageView) v.findViewById(R.id.image2);
        imageView3 = (ImageView) v.findViewById(R.id.image3);
        imageView4 = (ImageView) v.findViewById(R.id.image4);
        imageView5 = (ImageView) v.findViewById(R.id.image5);
        imageView6 = (ImageView) v.findViewById(R.id.image6);
        imageView7 = (ImageView) v.findViewById(R.id.image7);
        imageView8 = (ImageView) v.findViewById(R.id.image8);
        imageView9 = (ImageView) v.findViewById(R.id.image9);
        imageView10 = (ImageView) v.findViewById(R.id.image10);
        imageView11 = (ImageView) v.findViewById(R.id.image11);
        imageView12 = (ImageView) v.findViewById(R.id.image12);
        // Each icon sends its click to onClick, which maps image id N to skip(N - 1).
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageView9.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        imageView11.setOnClickListener(this);
        imageView12.setOnClickListener(this);
        ditu1 = (ImageView) v.findViewById(R.id.ditu1);
        ditu2 = (ImageView) v.findViewById(R.id.ditu2);
        ditu3 = (ImageView) v.findViewById(R.id.ditu3);
        ditu4 = (ImageView) v.findViewById(R.id.ditu4);
        ditu5 = (ImageView) v.findViewById(R.id.ditu5);
        ditu6 = (ImageView) v.findViewById(R.id.ditu6);
        ditu7 = (ImageView) v.findViewById(R.id.ditu7);
        ditu8 = (ImageView) v.findViewById(R.id.ditu8);
        ditu9 = (ImageView) v.findViewById(R.id.ditu9);
        ditu10 = (ImageView) v.findViewById(R.id.ditu10);
        ditu11 = (ImageView) v.findViewById(R.id.ditu11);
        ditu12 = (ImageView) v.findViewById(R.id.ditu12);
        ditu1.setBackgroundColor(getResources().getColor(R.color.white));
        ditu2.setBackgroundColor(getResources().getColor(R.color.white));
        ditu3.setBackgroundColor(getResources().getColor(R.color.white));
        ditu4.setBackgroundColor(getResources().getColor(R.color.white));
        ditu5.setBackgroundColor(getResources().getColor(R.color.white));
        ditu6.setBackgroundColor(getResources().getColor(R.color.white));
        ditu7.setBackgroundColor(getResources().getColor(R.color.white));
        ditu8.setBackgroundColor(getResources().getColor(R.color.white));
        ditu9.setBackgroundColor(getResources().getColor(R.color.white));
        ditu10.setBackgroundColor(getResources().getColor(R.color.white));
        ditu11.setBackgroundColor(getResources().getColor(R.color.white));
        ditu12.setBackgroundColor(getResources().getColor(R.color.white));
        // imageUrls must hold all twelve views before getHomePageImage runs, because every
        // callback path, including readLocalResource, indexes into it.
        imageUrls.add(imageView1);
        imageUrls.add(imageView2);
        imageUrls.add(imageView3);
        imageUrls.add(imageView4);
        imageUrls.add(imageView5);
        imageUrls.add(imageView6);
        imageUrls.add(imageView7);
        imageUrls.add(imageView8);
        imageUrls.add(imageView9);
        imageUrls.add(imageView10);
        imageUrls.add(imageView11);
        imageUrls.add(imageView12);

        getHomePageImage();
    }


    /**
     * 取出缓存的homepage数据
     */
    public void readCaCheImage() {
        // 主页入口data
        JSONArray home_images = aCache.getAsJSONArray("HomePageImage");
        // Reads the entries array cached by a successful entries response, takes at most twelve,
        // publishes them to MyApplication and posts the icon load; with no cached array it falls
        // back to the built-in set.
        if (home_images != null) {
            homePageImageUrls.clear();
            homePageImageLinks.clear();
            int length = home_images.length();
            // Caps at twelve to match the twelve icon views: a cached array of 15 entries still
            // fills only 12 slots.
            if (length > 12) {
                length = 12;
            }
            // 处理图标
            for (int j = 0; j < length; j++) {
                JSONObject jsonObject2;
                try {
                    // A JSONException on one entry prints its trace and the loop moves on to the
                    // next entry.
                    jsonObject2 = (JSONObject) home_images.get(j);
                    homePageImageUrls.add((String) jsonObject2.get("icon"));
                    homePageImageLinks.add((String) jsonObject2.get("link"));
                    MyApplication.getInstance().setPrompts(prompts);
                    MyApplication.getInstance().setHomePageImageUrls(homePageImageUrls);
                    MyApplication.getInstance().setHomePageImageLinks(homePageImageLinks);

                    Message message = new Message();
                    message.what = LOAD_HOMEIMAGE_ICON;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            readLocalResource();
        }
    }

    /**
     * 联网请求homepage里面的图片
     */
    public void getHomePageImage() {
        String url = "https://api.videoapi.example/api/oem/entries/";
        RequestParams params = new RequestParams();
        // The request sends mark, os "2", and the app version name and code from NetWorkUtil.
        params.put("mark", mark);
        params.put("os", "2");
        params.put("version", NetWorkUtil.getVersionName(context));
        params.put("code", NetWorkUtil.getVersionCode(context));
        Log.i("mark--a--", mark);

        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                System.out.println("statusCode-------------------" + i);
                String result = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("mainUrl", jsonObject.toString());
                    int status = jsonObject.getInt("status");
                    // Only status 200 updates anything; any other status leaves the icons, lists
                    // and cache as they were and takes no fallback.
                    if (status == 200) {
                        // Prompts from each successful response replace the existing list.
                        JSONArray prompt = (JSONArray) jsonObject.get("prompt");
                        prompts.clear();

                        for (int j = 0; j < prompt.length(); j++) {
                            prompts.add((String) prompt.get(j));
                        }

                        // 主页入口data
                        JSONArray entries = (JSONArray) jsonObject.get("entries");
                        // The whole uncapped entries array is cached, while only the first twelve
                        // entries feed the lists below.
                        aCache.remove("HomePageImage");
                        aCache.put("HomePageImage", entries);
                        homePageImageUrls.clear();
                        homePageImageLinks.clear();
                        // 处理图标
                        int length = entries.length();
                        // Example: 15 entries keep 15 in the cache but 12 URL and link pairs here.
                        if (length > 12) {
                            length = 12;
                        }
                        // icon and link are appended in the same step so the two lists stay
                        // index-aligned.
                        for (int j = 0; j < length; j++) {
                            JSONObject jsonObject2 = (JSONObject) entries.get(j);
                            homePageImageUrls.add((String) jsonObject2.get("icon"));
                            homePageImageLinks.add((String) jsonObject2.get("link"));
                        }
                        MyApplication.getInstance().setPrompts(prompts);
                        MyApplication.getInstance().setHomePageImageUrls(homePageImageUrls);
                        MyApplication.getInstance().setHomePageImageLinks(homePageImageLinks);

                        Message message = new Message();
                        message.what = LOAD_HOMEIMAGE_ICON;
                        handler.sendMessage(message);
                        // 联网成功，存储是否成功
                        editor.putBoolean("homePageSuccess", true);
                        // Records that at least one load worked, which later tells onFailure to
                        // use the cache instead of built-in resources.
                        editor.commit();
                    }
                } catch (JSONException e) {
                    // Parse errors take the same fallback path as a network failure.
                    onFailure(i, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Defaults to false, so before any successful load a failure shows the built-in
                // set.
                homePageSuccess = preferences.getBoolean("homePageSuccess", false);
                if (!homePageSuccess) {// 如果联网不成功
                    readLocalResource();
                } else {// 取出缓存数据
                    readCaCheImage();
                }

            }
        });
    }

    /**
     * Fallback used when no network or cached entries are available: sets twelve bundled drawables
     * on imageUrls and rebuilds homePageImageLinks to match; homePageImageUrls is left untouched.
     */
    private void readLocalResource() {
        homePageImageLinks.clear();
        //  图片
        int[] photos = new int[]{
                R.drawable.fahuojizhang,
                R.drawable.zhiyindianpu,
                R.drawable.jiafenshenqi,
                R.drawable.fufeishenji,
                R.drawable.kefujishuzhichi,
                R.drawable.quweitushengchengqi,
                R.drawable.shipinzhifuguanggao,
                R.drawable.weishanggerenmingpian,
                R.drawable.jingxuanpengyouquan,
                R.drawable.wenzhangzhiruguanggao,
                R.drawable.yaoqinghaoyoushiyong,
                R.drawable.zhizuoshangpinhaibao
        };
        // 地址
        String[] links = new String[]{
                original_url + "/little_article",
                original_url + "/history/?vl=1",
                original_url + "/WecatAddFans",
                original_url + "/vhelp/?vl=1",
                original_url + "/feedback/?vl=1",
                "https://zb.m.videoapp.example/",
                original_url + "/videos/list/",
                original_url + "/card/yun/library/",
                original_url + "/vshang/story/list/?vl=1",
                original_url + "/to_hot_article/?vl=1",
                original_url + "/invite_friend/?vl=1",
                original_url + "/KSYImageAD"
        };
        // photos and links both hold twelve items and imageUrls holds twelve views, so k runs 0 to
        // 11 in all three.
        for (int k = 0; k < photos.length; k++) {
            imageUrls.get(k).setImageResource(photos[k]);
            // After the clear above, add(k, ...) always inserts at the end, since k equals the
            // current size.
            homePageImageLinks.add(k, links[k]);
        }
    }

    public void skip(int position) {
        // Clicks past the number of known links do nothing; with 8 entries, icons 9 to 12 ignore
        // taps.
        if (position < homePageImageLinks.size()) {
            // 处理跳转
            if (homePageImageLinks.size() > 0) {
                // Any link containing "http" is used as is; otherwise it is treated as relative,
                // so "/vhelp/?vl=1" becomes original_url + "/vhelp/?vl=1".
                if (homePageImageLinks.get(position).contains("http")) {
                    index_url = homePageImageLinks.get(position);
                } else {
                    index_url = original_url + homePageImageLinks.get(position);
                }
                // The web view opens only when LinkJudge.judge accepts the resolved link.
                urlFlags = LinkJudge.judge(index_url);
                if (urlFlags) {
                    intent.putExtra("posturl", index_url);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), "网络有点差", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Shows a pressed color on ACTION_DOWN and white on release or cancel; returning false lets
     * the click still reach onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 图标变绿
            v.setBackgroundColor(getResources().getColor(
                    R.color.possible_result_points));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each icon gets this touch listener only on its first click, so the pressed color appears
        // from the second press on.
        switch (v.getId()) {
            // Logged-in users open HomeActivity; others open the login screen with
            // "login_register" set to "login".
            case R.id.iv_left:
                if (MainActivity.isLogin) {
                    startActivity(new Intent(getActivity(),
                            HomeActivity.class));
                } else {
                    Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("login_register", "login");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            // 图标
            case R.id.image2:
                // Icon image N maps to skip(N - 1), matching the order of imageUrls and
                // homePageImageLinks.
                imageView2.setOnTouchListener(this);
                skip(1);
                break;
            case R.id.image3:
                imageView3.setOnTouchListener(this);
                skip(2);
                break;
            case R.id.image1:
                imageView1.setOnTouchListener(this);
                skip(0);
                break;
            case R.id.image4:
                imageView4.setOnTouchListener(this);
                skip(3);
                break;
            case R.id.image5:
                imageView5.setOnTouchListener(this);
                skip(4);
                break;
            case R.id.image6:
                imageView6.setOnTouchListener(this);
                skip(5);
                break;
            case R.id.image7:
                imageView7.setOnTouchListener(this);
                skip(6);
                break;
            case R.id.image8:
                imageView8.setOnTouchListener(this);
                skip(7);
                break;
            case R.id.image9:
                imageView9.setOnTouchListener(this);
                skip(8);
                break;
            case R.id.image10:
                imageView10.setOnTouchListener(this);
                skip(9);
                break;
            case R.id.image11:
                imageView11.setOnTouchListener(this);
                skip(10);
                break;
            case R.id.image12:
                imageView12.setOnTouchListener(this);
                skip(11);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a fixed list height equal to the sum of all row heights plus the dividers between them,
     * so every row is laid out at once.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) { // 没有设置Adapter时直接返回
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View view = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // own natural height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Example: three rows of 200 px with a 2 px divider give 600 + 2 × 2 = 604 px.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Turns each arrival at the scroll bottom into one page request, or a "no more content" toast
     * once number is 100.
     */
    private class scrollbottomListener implements PullScrollview.OnScrollbottomListener {

        @Override
        public void onScrollbottom() {
            System.out.println("sdsd");
            // Re-arms appending for this event, so the next response for page number can be added.
            canAppend = true;
            if (number != 100) {
                Loadmore();
            } else if (number == 100) {
                Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
            }
            System.out.println("number:" + number);
        }
    }

    private void Loadmore() {
        String Url = "https://api.videoapi.example/api/list/wcm/story/";
        RequestParams Params = new RequestParams();
        System.out.println("number1:" + number);
        // Requests page number; the counter advances only when a non-empty page is appended.
        Params.put("page", number);
        HttpUtil.get(Url, Params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                System.out.println("data1:" + data);
                Gson gson = new Gson();
                UnderTakingBean underTakingBean = gson.fromJson(data, UnderTakingBean.class);
                if (underTakingBean.status == 200) {
                    List<UnderTakingBean.Msg> msg = underTakingBean.msg;
                    // Example: a bottom event with number 2 returns 5 items, which are appended,
                    // then number becomes 3 and canAppend false.
                    if (msg != null && msg.size() > 0 && canAppend) {
                        list.addAll(msg);
                        canAppend = false;
                        number++;
                    } else if (msg != null && msg.size() == 0) {
                        // An empty page marks the end, so later bottom events only show the toast
                        // and send no request.
                        number = 100;
                        Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
                    }
                    // Runs on every status-200 response, so the adapter is rebuilt even when
                    // nothing was appended.
                    handler.sendEmptyMessage(3);
                    undertakeAdpater.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    //  外部APP刷新调用
    public void reslGetHomePager() {
        // Reruns only the entries request, refreshing the icon grid without touching the story
        // list.
        getHomePageImage();
    }

    /**
     * Asks indexOEM to reload; also called at the end of each pull refresh.
     */
    public void rlgetOem() {
        indexOEM.getLoginAndRegisterImage();
    }

    /**
     * Full reload of both the icon grid and page 1 of the list, resetting the page counter to 2.
     */
    public void underTalking() {
        initdata();
    }
}
