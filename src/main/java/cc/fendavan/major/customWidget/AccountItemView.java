/*
 * A reusable account row. It reads logo, category, nickname, arrow and bottom-line settings from
 * XML attributes, inflates its layout into itself and applies those settings once in the
 * constructor. Afterwards, callers drive it through setters for the bind button, nickname,
 * right-hand info and bottom message, and may attach a Bound object that the view only stores and
 * returns. Taps on the row and on the bind button both reach the single onClick, which passes the
 * row itself to the OnItemClickListener and then reports the click to the analytics helper.
 */
package cc.fendavan.major.customWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.model.Bound;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountItemView extends LinearLayout implements View.OnClickListener {
    private final String tag = AccountItemView.class.getSimpleName();
    private ImageView arrowView; // 向右指向箭头
    private TextView bindButton; // 绑定按钮
    private TextView rightInfoView; // 右侧信息文本
    private TextView messageView; // 底部信息文本
    private TextView nickNameView; // 昵称
    private TextView categoryView; // 类别标签
    private ImageView logoView; // 左侧logo
    private View bottomLineView; // 底下划线
    private Bound accountBound; // 组建所绑定的账户
    private OnItemClickListener listener; // 点击监听器
    private boolean arrowVisible; // 控制向右指向箭头的显示
    private boolean bottomLineVisible; // 控制底部划线显示
    private String category; // 类别
    private String nickName; // 显示的名字
    /**
     * Changed only through setBound and read back by isBound; it stays false until setBound is
     * first called.
     */
    private boolean bound; // 表示绑定的状态
    private Context context; // 上下文


    public AccountItemView(Context context) {
        this( context, null );
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        this.context = context;
        Drawable logo = null;
        final TypedArray a =
                context
                        .getTheme()
                        .obtainStyledAttributes( attrs, R.styleable.AccountItemViewEs, defStyleAttr, 0 );
        // getIndexCount and getIndex visit only the attributes actually present, so fields for
        // absent attributes keep their defaults of null strings and false flags.
        for (int i = 0, count = a.getIndexCount(); i < count; i++) {
            int index = a.getIndex( i );
            // 索引为 R.styleable.AccountItemViewEs 中的属性位置
            switch (index) {
                case 3:
                    logo = a.getDrawable( index );
                    break;
                case 4:
                    nickName = a.getString( index );
                    break;
                case 1:
                    category = a.getString( index );
                    break;
                case 2:
                    arrowVisible = a.getBoolean( index, false );
                    break;
                case 0:
                    bottomLineVisible = a.getBoolean( index, false );
                    LogUtils.debug(tag, "bottom line:" + bottomLineVisible);
                    break;
            }
        }
        // Recycled before inflating, because every needed value has already been copied into
        // fields or the local logo.
        a.recycle();
        // Must run after the loop, since initViews reads category, nickName and both visibility
        // flags.
        initViews( logo );
    }

    private void initViews(Drawable logoId) {
        // 初始化控件
        View root = View.inflate( context, R.layout.layout_account_item, this );
        logoView = root.findViewById( R.id.ac_item_logo );
        categoryView = root.findViewById( R.id.ac_tv_category );
        nickNameView = root.findViewById( R.id.ac_tv_nick_name );
        rightInfoView = root.findViewById( R.id.ac_tv_right_info_a );
        arrowView = root.findViewById( R.id.ac_iv_right_arrows );
        bindButton = root.findViewById( R.id.ac_tv_binding_account );
        bottomLineView = root.findViewById( R.id.ac_bottom_line );
        messageView = root.findViewById( R.id.ac_tv_message );
        // 设置监听器
        setOnClickListener( this );
        bindButton.setOnClickListener( this );
        // 设置控件属性状态
        if (logoId != null) {
            // The logo is applied as the background, so it is stretched to the view's bounds
            // rather than scaled as image content.
            logoView.setBackgroundDrawable( logoId );
        }
        // Empty or missing text leaves whatever the layout itself defines.
        if (!TextUtils.isEmpty( category )) {
            categoryView.setText( category );
        }
        if (!TextUtils.isEmpty( nickName )) {
            nickNameView.setText( nickName );
        }
        // Both flags default to false, so the arrow and the line are hidden unless the attribute
        // is set to true.
        if (arrowVisible) {
            arrowView.setVisibility( VISIBLE );
        } else {
            arrowView.setVisibility( GONE );
        }
        if (bottomLineVisible) {
            bottomLineView.setVisibility( VISIBLE );
        } else {
            bottomLineView.setVisibility( GONE );
        }
    }

    /**
     * Shows the view even when meg is null or empty.
     */
    public void showMessage(String meg) {
        messageView.setVisibility( VISIBLE );
        messageView.setText( meg );
    }

    public void hideMessage() {

        messageView.setVisibility( GONE );
        messageView.setText( "" );
    }

    public void setRightInfo(String info) {
        // Null or empty info is ignored: the view keeps its previous text and visibility, so this
        // method cannot hide it again.
        if (!TextUtils.isEmpty( info )) {
            if (rightInfoView != null) {
                rightInfoView.setVisibility( VISIBLE );
                rightInfoView.setText( info );
            }

        }

    }

    /**
     * 设置绑定状态下的文本样式与功能
     *
     * @param isBound
     */

    public void setBound(boolean isBound) {
        // Always makes the button visible. For example, setBound(true) shows the unbind label on
        // the pressed-style background, while setBound(false) shows the bind label with the
        // selector background.
        this.bound = isBound;
        bindButton.setVisibility( VISIBLE );
        if (isBound) {
            bindButton.setBackgroundDrawable( ContextCompat.getDrawable( getContext(), R.drawable.shape_round_corner_bind_pressed ) );
            bindButton.setText( getContext().getString( R.string.ac_unbind ) );
        } else {
            bindButton.setBackgroundDrawable( ContextCompat.getDrawable( getContext(), R.drawable.selector_bind_round_corner ) );
            bindButton.setText( getContext().getString( R.string.ac_bind ) );
        }
    }

    /**
     * 获取当前绑定的状态
     *
     * @return true, 当前绑定，false未绑定
     */
    public boolean isBound() {
        return bound;
    }

    /**
     * 设置昵称
     */
    public void setNickName(String nickName) {
        // Unlike setRightInfo, an empty or null name hides the field instead of being ignored.
        if (!TextUtils.isEmpty( nickName )) {
            nickNameView.setVisibility( VISIBLE );
            nickNameView.setText( nickName );
        } else {
            nickNameView.setText( "" );
            nickNameView.setVisibility( GONE );
        }
    }

    /**
     * 添加点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener receives this row, not v, whether the row or the bind button was tapped.
        if (listener != null) {
            listener.onClickAcItem( this );
        }
        // Runs after the listener, and runs whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick( v );
    }

    /**
     * 设置本组件要负责管理的Account类
     */
    public void setAccountBound(Bound accountBound) {
        this.accountBound = accountBound;
    }

    /**
     * 获取该控件所绑定的账户
     *
     * @return Account
     */
    public Bound getAccountBound() {
        return accountBound;
    }

    /**
     * Maps 0, 1 and 2 to VISIBLE, INVISIBLE and GONE; any other value falls back to VISIBLE.
     */
    private int toVisibility(int styleType) {
        switch (styleType) {
            case 0:
                return VISIBLE;
            case 1:
                return INVISIBLE;
            case 2:
                return GONE;
        }
        return VISIBLE;
    }

    public interface OnItemClickListener {
        /**
         * 当自定义组件被点击时回调
         */
        void onClickAcItem(View view);
    }

}
