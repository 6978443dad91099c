package cc.fendavan.major;

import android.content.Intent;
import android.os.Bundle;

import cc.fendavan.major.generalZ.helperZ.LinkHelper;

/**
 * 使用VIEW意图激活应用，此 Activity 并不实际展示 Activity 内容
 */
public class IntentViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleViewIntent();
    }

    /**
     * 处理View意图的点击
     */
    void handleViewIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)
                && intent.getData() != null)
            LinkHelper.openLink(this, intent.getDataString());
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
