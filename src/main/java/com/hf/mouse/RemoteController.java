/*
 * Hosts the remote-control screen once connected: a four-page pager (Mouse, Keyboard, Window,
 * Browser) with tabs, plus an option panel holding FirstFragment and a second space for other
 * controllers. Layout clicks arrive through relativeOnClick, clickOnShortCut and speakOnClick.
 * Every ToggleView reports to checkChanged, which drives GroupView and records the chosen index.
 * Speech results come back in onActivityResult and go to the desktop as a SEARCH message. Back
 * first returns from the controller space to the option panel, then clears the shared connection
 * flag and leaves.
 */
package com.hf.mouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvalix.remote.fragments.BrowserControllerFragment;
import com.alvalix.remote.fragments.FirstFragment;
import com.alvalix.remote.fragments.GamePadFragment;
import com.alvalix.remote.fragments.KeyBoardControllerFragment;
import com.alvalix.remote.fragments.LiveScreenFragment;
import com.alvalix.remote.fragments.MouseKeyControllerFragment;
import com.alvalix.remote.fragments.ShortCutFragment;

import java.util.List;

/**
 * Implements CheckChangedListener because every ToggleView casts its Context to this class and
 * reports here.
 */
public class RemoteController extends RemoteControllerWrapper implements View.OnKeyListener,FragmentManager.OnBackStackChangedListener,CheckChangedListener,RemoteListener
    {

    /**
     * The same application-wide ClientConnection object that ManualSettingFragment uses.
     */
    ClientConnection connection;
    BrowserControllerFragment browserControllerFragment;
    Context context;
    CustomViewPager customViewPager;
    MouseView mouseView;

    KeyBoardControllerFragment keyBoardFragment;
    MouseKeyControllerFragment mouseKeyFragment;

    public GroupView groupView;
    ShortCutFragment shortCutFragment;
    FirstFragment firstFragment;
    /**
     * Last controller index set through setFragment by checkChanged: 0, 1 or 2.
     */
    int fragment_number;
    /**
     * Separator between the command word and its argument in messages to the desktop, e.g.
     * SEARCH!!hello.
     */
    String delim="!!";
    RelativeLayout firstFragmentSpace;
    RelativeLayout otherFragmentSpace;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    public ViewPager mViewPager;
        TabLayout tabLayout;
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
    /**
     * The adapter is attached before setupWithViewPager, so the tabs take their titles from
     * getPageTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controller_option);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // From Lollipop, where setStatusBarColor exists, the status bar is made translucent and
        // transparent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
        context=this;
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabTextColors(Color.parseColor("#82defc"), Color.WHITE);
        connection= (ClientConnection) getApplicationContext();
        groupView=(GroupView)findViewById(R.id.controller_options);
        // These instances are the ones relativeOnClick and clickOnShortCut call. The pager builds
        // its own pages, and instantiateItem replaces shortCutFragment with the pager's page 2.
        browserControllerFragment=new BrowserControllerFragment();
        shortCutFragment=new ShortCutFragment();
        keyBoardFragment=new KeyBoardControllerFragment();
        firstFragment=new FirstFragment();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();


            }
        });
        firstFragmentSpace=(RelativeLayout)findViewById(R.id.space_for_first_option_frag);
        otherFragmentSpace=(RelativeLayout)findViewById(R.id.fragment_space);
        // Added through the platform fragment manager and put on its back stack, so onBackPressed
        // sees an entry while the option panel is in place.
        getFragmentManager().beginTransaction().add(R.id.space_for_first_option_frag,firstFragment,"first_fragment_tag").addToBackStack("name").commit();



    }

    @Override
    public boolean onKey(View region, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * True only when an active network exists and is both available and connected. With no active
     * network the info is null and the result is false.
     */
    public boolean isConnected(){
        ConnectivityManager cm =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net!=null && net.isAvailable() && net.isConnected()) {
            return true;
        } else {
            return false;

        }
    }
        /**
         * Tags the speech request so onActivityResult handles only that result.
         */
        private static final int REQUEST_CODE=1234;

        Dialog text_dialog;
        ListView textListView;
        List<String>text_list;
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
                text_dialog=new Dialog(this);
                text_dialog.setContentView(R.layout.text_match_list);
                text_dialog.setTitle("Select Matching Text");
                textListView=(ListView)text_dialog.findViewById(R.id.list);
                text_list=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayAdapter<String> listAdapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,text_list);
                textListView.setAdapter(listAdapter);
                textListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking the candidate "weather" sends SEARCH!!weather.
                        connection.sendMessageToClient("SEARCH" + delim + text_list.get(position));
                        Toast.makeText(RemoteController.this,text_list.get(position),Toast.LENGTH_LONG).show();
                        // A fresh dialog is built for each speech result, so this one is dismissed.
                        text_dialog.dismiss();
                    }
                });
                text_dialog.show();

            }

            super.onActivityResult(requestCode, resultCode, data);
        }

        public void setFragment(int fragment_number){
            this.fragment_number=fragment_number;
        }

        /**
         * Supplies the four pager pages, one fragment per position, with titles from getPageTitle.
         */
        public class SectionsPagerAdapter extends FragmentPagerAdapter {

            public SectionsPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment=null;
                switch (position) {
                    case 0:
                        Log.d("fragment","browsw");
                        // Keeps the last page-0 fragment built. FragmentPagerAdapter calls getItem
                        // only when it has no fragment for a position, so instantiateItem sets
                        // this field for a restored one.
                        mouseKeyFragment=new MouseKeyControllerFragment();
                        fragment=mouseKeyFragment;
                        break;
                    case 1:
                        fragment=new KeyBoardControllerFragment();
                        break;
                    case 2:
                        fragment = new ShortCutFragment();
                        break;
                    case 3:
                        fragment = BrowserControllerFragment.newInstance();
                        break;

                    // Positions above 3 do not occur while getCount is 4, so this branch mirrors
                    // page 3.
                    default:fragment=BrowserControllerFragment.newInstance();
                }
                return fragment;
            }

            /**
             * A recreated activity gets its restored fragments here rather than from getItem, so
             * the fields that MouseView and clickOnShortCut use follow the pager's pages.
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) mouseKeyFragment = (MouseKeyControllerFragment) fragment;
                if (position == 2) shortCutFragment = (ShortCutFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {

                // Must match the cases in getItem and getPageTitle.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "Mouse";
                    case 1:
                        return "Keyboard";
                    case 2:
                        return "Window";
                    case 3:
                        return "Browser";
                }
                // Positions outside 0 to 3 have no title.
                return null;
            }
        }

    @Override
    public void setTab(int position){
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
       if(getFragmentManager().getBackStackEntryCount()>0){
            if(firstFragmentSpace.getVisibility()!=View.VISIBLE){
                firstFragmentSpace.setVisibility(View.VISIBLE);
                otherFragmentSpace.setVisibility(View.GONE);
                Log.i("tag","first ");
            }else {
                // A cleared flag makes ManualSettingFragment try to connect again the next time it
                // is created.
                connection.isConnected=false;
                getFragmentManager().popBackStack();
                super.onBackPressed();
                Log.i("tag","secind ");
            }

        }else {connection.isConnected=false;
           super.onBackPressed();}
    }

    @Override
    public void onBackStackChanged() {
    }
    /**
     * Layout click target that forwards to shortCutFragment, which points at the pager's page 2
     * once that page is built.
     */
    public void clickOnShortCut(View v){
        shortCutFragment.clickOnShortCut(v);
    }
    /**
     * Hides the option panel, shows the controller space, and hands the first fragment the
     * ToggleView paired with the tapped label, or puts the game pad or the live screen there.
     */
    public  void relativeOnClick(View v){
        Log.i("tag", "onclickon relative");
        firstFragmentSpace.setVisibility(View.GONE);
        otherFragmentSpace.setVisibility(View.VISIBLE);
        // Labels map to ToggleViews, e.g. browser_lb to keyboard_controller and keyboard_lb to
        // kb_controller. Game pad and live screen instead replace the contents of fragment_space
        // without a back stack entry.
        switch (v.getId()){
            case R.id.mouse_lb:
                 firstFragment.relativeOnClick(v,(ToggleView)findViewById(R.id.mouse_controller));

                break;
            case R.id.browser_lb:
                firstFragment.relativeOnClick(v,(ToggleView)findViewById(R.id.keyboard_controller));
                break;
            case R.id.shortcut_lb:
                firstFragment.relativeOnClick(v,(ToggleView)findViewById(R.id.shortcut_controller));
                break;
            case R.id.game_pad_lb:
                getFragmentManager().beginTransaction().replace(R.id.fragment_space,new GamePadFragment(),GamePadFragment.GAME_PAD_FRAGMENT_TAG).commit();
                break;
            case R.id.live_screen_lb:
                getFragmentManager().beginTransaction().replace(R.id.fragment_space,new LiveScreenFragment(),LiveScreenFragment.LIVE_SCREEN_FRAGMENT_TAG).commit();
                break;
            case R.id.keyboard_lb:
                firstFragment.relativeOnClick(v,(ToggleView)findViewById(R.id.kb_controller));
        }
    }

    @Override
    public void checkChanged(View view, boolean isChecked, boolean isclicked) {
             switch (view.getId()){
                 case R.id.mouse_controller:
                     Log.i("tag","checkChanged clicked "+isclicked+" state "+ isChecked);
                     groupView.onClickButton(view, 0);
                     setFragment(0);

                     break;
                 case R.id.keyboard_controller:
                     Log.i("tag","checkChanged clicked "+isclicked+" state "+ isChecked);
                     groupView.onClickButton(view, 1);
                     setFragment(1);
                     break;
                 case R.id.shortcut_controller:
                     groupView.onClickButton(view,2);
                     setFragment(2);
                     break;
             }

    }
    /**
     * Starts free-form speech recognition only when a network is up, and the result returns to
     * onActivityResult under REQUEST_CODE.
     */
    public void speakOnClick(View v){
        if(isConnected()){
        Intent i=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(i,REQUEST_CODE);
        }else {
            Toast.makeText(getApplicationContext(),"Plese Connect to Internet",Toast.LENGTH_LONG).show();
        }
    }
    public static class AddHelp extends android.support.v4.app.Fragment {
    }

    }
