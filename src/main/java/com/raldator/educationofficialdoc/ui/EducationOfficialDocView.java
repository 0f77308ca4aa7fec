/*
 * Lists school mottos in a RecyclerView through OfficialDocAdapter. The constructor inflates the
 * layout, shows the security notice by default and attaches an adapter over an empty list.
 * bindActivity later stores the activity, creates a DocHelper with the code, hides the notice if
 * SecurityVerify accepts the code and fills the list. The adapter gets its data only after
 * bindActivity runs.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import lib.modules.officialdoc.core.DocHelper;
import lib.modules.officialdoc.common.OfficialDocAdapter;

import java.util.ArrayList;
import java.util.List;

public class EducationOfficialDocView extends BaseConstraintLayout {
    public Context context2;
    public RecyclerView recyclerView;

    public OfficialDocAdapter adapter;
    /**
     * This initializer runs after the base constructor has inflated the layout but before this
     * constructor's body, so initAdapter sees an empty, non-null list.
     */
    public List<String> doc = new ArrayList<>();

    public BFYBaseActivity activity;
    public DocHelper docHelper;


    public EducationOfficialDocView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
        // Stays visible until bindActivity checks the code, so a view that is never bound keeps
        // the notice.
        findViewById(R.id.tvSecurity).setVisibility(VISIBLE);
        recyclerView = findViewById(R.id.rv_edu_official_doc);
        initAdapter();

    }

    @Override
    public int getLayout() {
        return R.layout.view_education_official_doc;
    }

    public void bindActivity(BFYBaseActivity activity, String securityCode) {
        this.activity = activity;
        this.docHelper = new DocHelper(activity, securityCode);
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), securityCode) ? GONE : VISIBLE);
        loadSchools();
    }

    /**
     * Builds a fresh list of 25 strings, 24 school entries plus the marker, and puts it into both
     * doc and the adapter. A second call therefore replaces the entries rather than appending to
     * them.
     */
    private void loadSchools() {
        List<String> mDoc = new ArrayList<>();
        mDoc.add("北京大学(创建于1898年)：爱国 进步 民主 科学");
        mDoc.add("清华大学(始建于1911年)：自强不息，厚德载物");
        mDoc.add("上海交通大学(创建于1896年)：饮水思源，爱国荣校");
        mDoc.add("武汉大学(前身建于1893年)：自强 弘毅 求是 拓新");
        mDoc.add("天津大学(创建于1895年)：实事求是");
        mDoc.add("浙江大学(创建于1897年)：求是创新");
        mDoc.add("山东大学(创建于1901年)：学无止境，气有浩然");
        mDoc.add("南京大学(创建于1902年)：诚朴雄伟，励学敦行");
        mDoc.add("北京师范大学(创建于1902年)：学为人师，行为世范");
        mDoc.add("东南大学(创建于1902年)：止于至善");
        mDoc.add("复旦大学(始建于1905年)：博学而笃志，切问而近思");
        mDoc.add("暨南大学(创建于1906年)：忠信笃敬");
        mDoc.add("同济大学(创建于1907年)：同舟共济");
        mDoc.add("南开大学(创建于1919年)：允公允能，日新月异");
        mDoc.add("哈尔滨工业大学(创建于1920年)：规格严格，功夫到家");
        mDoc.add("厦门大学(创建于1921年)：自强不息止于至善");
        mDoc.add("中山大学(创建于1924年)：博学 审问 慎思 明辨笃行");
        mDoc.add("中国人民大学(前身建于1937年)：实事求是");
        mDoc.add("北京理工大学(创建于1939年)：德以明理、学以精工");
        mDoc.add("北京外国语大学(创建于1941年)：兼容并蓄 博学笃行");
        mDoc.add("国防科学技术大学(创建于1953年)：厚德博学、强军兴国");
        mDoc.add("中国科学技术大学(创建于1958年)：红专并进，理实交融");
        mDoc.add("国立台湾大学(前身建于1927年)：敦品、励学、爱国、爱人");
        mDoc.add("香港理工大学(创建于1937年)：开物成务，励学利民");
        // This must stay the last entry: the adapter shows it as the disclaimer row.
        mDoc.add("免责水印");
        doc = mDoc;
        adapter.data = doc;
        adapter.notifyDataSetChanged();
    }


    private void initAdapter() {
        // The callback overrides nothing. The adapter starts on doc, which loadSchools later
        // replaces.
        adapter = new OfficialDocAdapter(context2, doc, new OfficialDocAdapter.Callback() {
        });
        recyclerView.setAdapter(adapter);
    }
}
