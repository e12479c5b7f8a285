package com.quanozo.wpbh.ui;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.HomeResult;
import com.quanozo.wpbh.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The home tab of HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.waitFor(() -> dots().getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LinearLayout dots() {
        return (LinearLayout) home.findViewById(R.id.ll_dot);
    }

    private ListView dynamics() {
        return (ListView) home.findViewById(R.id.lv_home_list);
    }

    @Test
    public void startsAndShowsBannersNoticeAndDynamics() {
        assertEquals(2, dots().getChildCount());
        assertEquals("欢迎使用！新用户绑定买号审核通过后即可领取任务",
                ((TextView) home.findViewById(R.id.tv_home_remind)).getText().toString());
        assertEquals(3, dynamics().getAdapter().getCount());
        assertEquals("138****0001 推荐好友获得1.00元",
                ((HomeResult.Dynamic) dynamics().getAdapter().getItem(0)).getContent());
    }
}
