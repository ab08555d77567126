/*
 * Shows a list of news items, fetched from the network the first time and served from a static
 * in-memory cache afterwards, and opens a detail screen for a tapped item. onCreateView recovers
 * appid and appkey from saved state, fragment arguments or the activity's intent extras, in that
 * order of preference, and wires the item click. It then either asks NetManager to fetch news,
 * with the result arriving on the handler, or posts what=2 to its own handler to show the cache.
 * The handler parses results, fills the cache and adapter, and swaps the progress layout for the
 * list; on failure it sends what=1 to LoginActivity's static handler.
 */
package com.cyravan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.adapter.GameinfoAdapter;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.common.GameInfo;
import com.cyravan.net.NetManager;

import java.util.List;

/*****************************************************************************
 * func：最新资讯界面
 ****************************************************************************/
public class Newsfragment extends Fragment {

    private GameinfoAdapter adapter; // 资讯数据适配器
    /**
     * Assigned only by the handler; the item click listener indexes it by position, so it is the
     * same list the adapter displays.
     */
    private List<GameInfo> data; // 资讯数据
    private ListView list;
    /**
     * Progress layout that stays visible until the handler fills the list and hides it.
     */
    private LinearLayout linearLayout;
    /**
     * Kept in fields so they can be forwarded to the detail screen and written back in
     * onSaveInstanceState.
     */
    private String appid="", appkey="";
    private FragmentTransaction transaction;

    public Newsfragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getActivity().getResources().getIdentifier(
                "newsfragment", "layout", getActivity().getPackageName()), null);

        // At least one of the three sources must be non-null, since getString is called on the
        // chosen bundle without a check; saved state wins so values stored in onSaveInstanceState
        // survive recreation.
        Bundle bundle;
        // 获取Arguments的几种方式
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = getActivity().getIntent().getExtras();
        }
        appid = bundle.getString("appid");
        appkey= bundle.getString("appkey");

        linearLayout= (LinearLayout)view.findViewById(getActivity().getResources().getIdentifier(
                "myprogressbar", "id", getActivity().getPackageName()));
        list= (ListView)view.findViewById(getActivity().getResources().getIdentifier(
                "newslist", "id", getActivity().getPackageName()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The detail screen receives appid, appkey and the link of the tapped item, looked
                // up in data at the same position.
                GameinfoSubfragment gSubfragment = new GameinfoSubfragment();
                Bundle bundle = new Bundle();
                bundle.putString("appid", appid);
                bundle.putString("appkey", appkey);
                bundle.putString("link", data.get(position).getLink());
                bundle.putString("from", "news"); //标识是news界面
                gSubfragment.setArguments(bundle);
                // A fresh transaction per tap, with the same slide animations as the menu screen
                // and no back-stack entry.
                transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
                        getActivity().getResources().getIdentifier("slide_out_left", "anim",getActivity().getPackageName()));
                transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), gSubfragment);
                transaction.commit();
            }
        });

        // An empty cache triggers a network fetch; the handler treats what=0 as a failed request
        // and what=1 as a JSON string in obj.
        if(AppConfig.news_list.size()==0) {
            NetManager manager =new NetManager();
            manager.News(getActivity(), appid, appkey, handler);
        }else{
            // Posting to the handler keeps the cached path on the same display code as a fresh
            // fetch; the message is delivered later through the handler's looper, after
            // onCreateView has returned.
            Message message =handler.obtainMessage();
            message.what=2;
            message.sendToTarget();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("appid", appid);
        outState.putString("appkey", appkey);
    }

    // 处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is only read for what=1; case 2 takes its data from the cache instead.
            String recv = (String) msg.obj;
            // 已离开此页面：不再通知登录界面
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // 请求失败，通知登录界面
                case 0:
                    // what=1 is the same signal sent when parsing fails below, so LoginActivity
                    // sees both failure paths alike.
                    Message message =LoginActivity.handler.obtainMessage();
                    message.what=1;
                    message.sendToTarget();
                    return;
                case 1:
                    try {
                        // Any exception from parsing or from building the adapter falls to the
                        // catch, which sends the same LoginActivity notification as case 0.
                        data = Tool.zixun_getValue(recv); //解析json数据
                        // Storing the parsed list sends later onCreateView calls down the cached
                        // path; if the parsed list is empty, size is 0 and the next visit fetches
                        // again.
                        AppConfig.news_list =data; //保存在内存静态变量中
                        adapter = new GameinfoAdapter(getActivity(), getActivity().getResources().getIdentifier("gameinfolist_style", "layout", getActivity().getPackageName()), data);
                        list.setAdapter(adapter);
                        list.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                        Message msg_zero =LoginActivity.handler.obtainMessage();
                        msg_zero.what=1;
                        msg_zero.sendToTarget();
                    }
                    break;
                case 2:
                    // Reuses the cached list as is, with no parsing, and shows it with the same
                    // adapter setup as case 1.
                    data =AppConfig.news_list;
                    adapter = new GameinfoAdapter(getActivity(), getActivity().getResources().getIdentifier("gameinfolist_style", "layout", getActivity().getPackageName()), data);
                    list.setAdapter(adapter);
                    list.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    break;
            }
        };
    };
}
