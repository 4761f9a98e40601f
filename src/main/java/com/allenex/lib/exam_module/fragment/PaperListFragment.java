/*
 * Lists the questions of one paper for viewing only, with no paging. initView reads the paper id
 * and name from the host activity's intent, and the presenter then requests that paper and unwraps
 * its question list. Each row shows the question type, the HTML content and the first knowledge
 * point. Tapping a row loads the whole list into the shared exam provider's paper and opens the
 * analysis screen at that position. The shared provider is cleared when the fragment is destroyed.
 */
package com.allenex.lib.exam_module.fragment;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.activity.ExamAnalysisActivity;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.table.TableUtil;

import io.reactivex.Observable;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PaperListFragment extends
        BaseNoPageListFragment<QuestionBean, NoPageContract.NoPageListView<QuestionBean>, NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>> {
    /**
     * The empty defaults are replaced in initView by the intent extras, which are null when the
     * extras are absent.
     */
    private String paperId = "";
    private String paperName = "";

    public void initView() {
        super.initView();
        //获取传递过来的数据
        paperId = getActivity().getIntent().getStringExtra("paperId");
        paperName = getActivity().getIntent().getStringExtra("paperName");
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after initView has set paperId, so the request carries the id from the intent.
        mPresenter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.exam_activity_paper_item;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, QuestionBean item) {
        holder.setText(R.id.paper_list_question_name_btv, item.getQuestypeName());
        HtmlTextView questionInfo = holder.getView(R.id.paper_list_question_info_htv);
        // Image tables are adjusted first, then the result is parsed as HTML and its bottom
        // padding is trimmed; if any step throws, the adjusted raw string is shown instead.
        try {
            questionInfo.setText(TableUtil.removeHtmlBottomPadding(Html.fromHtml(TableUtil.checkTableImg(item.getQuestionContent()))));
        }catch (Exception e){
            questionInfo.setText(TableUtil.checkTableImg(item.getQuestionContent()));
        }

        // Only the first knowledge point is shown. The label is hidden when the list is null or
        // empty.
        if (item.getKpList() != null && item.getKpList().size() > 0) {
            holder.setText(R.id.paper_list_question_point_btv, item.getKpList().get(0).getKpName());
            holder.setGone(R.id.paper_list_question_point_btv, true);
        } else {
            holder.setGone(R.id.paper_list_question_point_btv, false);
        }
        // The content view gets its own listener as well as the row, so a tap on either one opens
        // the same question.
        questionInfo.setOnClickListener(view -> {
            // The position is read when the tap happens, not when the row is bound, so a recycled
            // row reports the item it currently shows.
            clickItem(holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(view -> {
            clickItem(holder.getAdapterPosition());
        });
    }

    private void clickItem(int pos) {
        ExamProviderImp examProviderImp = ExamProviderImp.getExamProvider();
        // The whole loaded list is put into the shared paper, in the list's order so that the
        // tapped position opens the tapped question, as view-only: no answer selection and
        // analysis hidden until opened.
        examProviderImp.getPaperBean().initWrongListPaper(data, questionBean -> {
            questionBean.setCanSelectAnswer(false);
            questionBean.setShowAnalysis(false);
            questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
        });
        // pos indexes the same data list that was just loaded, so it is passed on unchanged.
        ExamAnalysisActivity.startCcPlanExamAnalysisActivity(getActivity(), paperName, pos);
    }

    @Nullable
    @Override
    protected NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>> initPresenter() {
        return new NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>() {

            @Override
            public Observable<NoPageInterface<QuestionBean>> requestObservable() {
                // The response becomes a lambda that reads the body's question list only when the
                // presenter calls it, not when the response arrives.
                return OkHttpUtils.getRetrofit().create(ExamApiService.class)
                        .getMobilePaperForView(paperId, "1")
                        .map(mobilePaperBeanHttpBean -> () -> mobilePaperBeanHttpBean.getBody()
                                .getVoMobileList());
            }
        };
    }

    @Override
    public void onDestroy() {
        // Resets the shared provider, whose paper clickItem filled.
        ExamProviderImp.getExamProvider().clear();
        super.onDestroy();
    }

}
