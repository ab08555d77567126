/*
 * Builds a menu screen of three clickable rows, each captioned from a fixed list, and swaps in
 * another screen when a row is tapped. onCreateView inflates the layout, looks up every view by
 * resource name at runtime, registers this fragment as the listener for all three rows, then calls
 * data() before insertData(), since insertData() reads the list that data() builds. onClick
 * resolves the tapped row's id by name in the same way and replaces the contents of the main_frame
 * container with a new instance of the matching fragment, using slide animations.
 */
package com.cyravan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyravan.common.More;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 * func:更多界面
 ****************************************************************************/
public class Morefragment extends Fragment implements View.OnClickListener {

    private TextView raiders;
    private TextView gameinfo;
    private FragmentTransaction transaction;
    /**
     * The three clickable rows; onClick tells them apart by their resolved view ids.
     */
    private LinearLayout onelinear,twolinear,threelinear;
    /**
     * Stays null until data() runs; insertData() reads indices 0 to 2, so it must only be called
     * after data().
     */
    private List<More> list=null;
    private TextView fine;
    public Morefragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Ids are resolved by name through getIdentifier under the host activity's package name,
        // so these layout and id names must match the packaged resources; a name that is not found
        // resolves to 0.
        View view = inflater.inflate(getActivity().getResources().getIdentifier(
                "morefragment", "layout", getActivity().getPackageName()), null);

        // gameinfo, raiders and fine receive the first, second and third list entries respectively
        // in insertData().
        gameinfo = (TextView)view.findViewById(getActivity().getResources().getIdentifier(
                "gameinfo", "id", getActivity().getPackageName()));
        raiders= (TextView)view.findViewById(getActivity().getResources().getIdentifier(
                "raiders", "id", getActivity().getPackageName()));
        fine= (TextView)view.findViewById(getActivity().getResources().getIdentifier(
                "fine_game", "id", getActivity().getPackageName()));
        onelinear= (LinearLayout)view.findViewById(getActivity().getResources().getIdentifier(
                "morelinear_one", "id", getActivity().getPackageName()));
        twolinear= (LinearLayout)view.findViewById(getActivity().getResources().getIdentifier(
                "morelinear_two", "id", getActivity().getPackageName()));
        threelinear= (LinearLayout)view.findViewById(getActivity().getResources().getIdentifier(
                "morelinear_three", "id", getActivity().getPackageName()));
        // All three rows share this fragment as their click listener.
        onelinear.setOnClickListener(this);
        twolinear.setOnClickListener(this);
        threelinear.setOnClickListener(this);
        // data() must run first because insertData() dereferences the list field it assigns.
        data();
        insertData();
        return view;
    }

    /*****************************************************************************
     * func：把list中的前三项显示到文本
     * function:void
     ****************************************************************************/
    private void insertData(){
        // data() adds exactly three entries, so indices 0, 1 and 2 are in range.
        gameinfo.setText(list.get(0).getInfo());
        raiders.setText(list.get(1).getInfo());
        fine.setText(list.get(2).getInfo());
    }

    /**
     * Rebuilds the list from scratch on each call with three fixed captions in display order,
     * assigns it to the field that insertData() reads, and also returns it.
     */
    public List<More>data(){
        list=new ArrayList<More>();
        More more =new More();
        more.setInfo("即时全方位搜罗热门活动资讯!");
        list.add(more);
        More more_one =new More();
        more_one.setInfo("独家秘笈助力通关成长!");
        list.add(more_one);
        More more_two =new More();
        more_two.setInfo("更多精品手游下载");
        list.add(more_two);
        return list;
    }

    /*****************************************************************************
     * func：设置响应事件
     * function:void
     ****************************************************************************/
    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click; if the id matches none of the three rows, it
        // is never committed.
        transaction=getFragmentManager().beginTransaction();
        // Row one opens Gameinfofragment, row two Newsfragment and row three GameCenterfragment,
        // each built fresh per tap.
        if(v.getId()==getActivity().getResources().getIdentifier("morelinear_one", "id", getActivity().getPackageName())){
            Gameinfofragment gameinfofragment =new Gameinfofragment();
            // The new fragment enters with the slide_in_right animation while this one leaves with
            // slide_out_left.
            transaction.setCustomAnimations(getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
                    getActivity().getResources().getIdentifier("slide_out_left", "anim",getActivity().getPackageName()));
            // replace removes the fragment currently in main_frame and adds the new one; there is
            // no addToBackStack call, so the change is not recorded on the fragment back stack.
            transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), gameinfofragment);
            transaction.commit();
        }else if(v.getId()==getActivity().getResources().getIdentifier("morelinear_two", "id", getActivity().getPackageName())){
            Newsfragment newsfragment =new Newsfragment();
            transaction.setCustomAnimations(getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
                    getActivity().getResources().getIdentifier("slide_out_left", "anim",getActivity().getPackageName()));
            transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), newsfragment);
            transaction.commit();
        }else if (v.getId()==getActivity().getResources().getIdentifier("morelinear_three", "id", getActivity().getPackageName())){
            GameCenterfragment gcfragment =new GameCenterfragment();
            transaction.setCustomAnimations(getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
                    getActivity().getResources().getIdentifier("slide_out_left", "anim",getActivity().getPackageName()));
            transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), gcfragment);
            transaction.commit();
        }
    }
}
