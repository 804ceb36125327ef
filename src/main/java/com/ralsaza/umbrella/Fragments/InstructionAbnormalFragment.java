/*
 * Fragment that shows instruction text as a vertical list. Once its activity is created, it binds
 * the RecyclerView from the inflated layout and requests the instructions. The reply callback
 * builds one row list in a fixed order: the borrow header, the borrow items, the return header,
 * the return items, a closing note and a blank row. It then hands that list to a new
 * InstrctionAdapter. Rows built locally carry view type 0 and rows from the server carry view type
 * 1.
 */
package com.ralsaza.umbrella.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaza.umbrella.Adapter.InstrctionAdapter;
import com.ralsaza.umbrella.Bean.RecycleViewItemData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.InstructionData;
import com.ralsaza.umbrella.Data.InstructionItemData;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class InstructionAbnormalFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;


    /**
     * Returns a fresh fragment with no arguments, since nothing in this class reads any.
     */
    public static InstructionAbnormalFragment getInstance() {
        return new InstructionAbnormalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in view because initView later finds the RecyclerView inside it.
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.instruction_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before getData, because the reply callback sets the adapter on
        // recyclerView and would hit a null field otherwise.
        initView();
        getData();
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void getData() {
        MyHttpUtils.getMainWebService().getDeclarationsAbnormal().enqueue(new ICallback<HttpResult<List<InstructionItemData>>>() {
            @Override
            public void onSuccess(HttpResult<List<InstructionItemData>> result) throws Exception {
                MyUtils.t("");

            }
        });

        // The callback reads both lists from the body without null checks, so the reply must carry
        // a body with both the borrow and the back list.
        MyHttpUtils.getMainWebService().getInstruction().enqueue(new ICallback<HttpResult<InstructionData>>() {
            @Override
            public void onSuccess(HttpResult<InstructionData> result) throws Exception {
                // Worked count: with 2 borrow items and 3 return items the list has 2 + 3 + 4
                // fixed rows = 9 rows, and the return header sits at index 3.
                ArrayList<RecycleViewItemData> dataList = new ArrayList<>();
                List<InstructionItemData> borrowList = result.getBody().getBorrowList();
                List<InstructionItemData> backList = result.getBody().getBackList();

                // A header row is an item with only its question text set; view type 0 marks it
                // apart from the server items.
                InstructionItemData borrowHeader = new InstructionItemData();
                borrowHeader.setQuestion("● 借伞说明 ●");
                dataList.add(new RecycleViewItemData(borrowHeader, 0));

                for (int i = 0; i < borrowList.size(); i++) {
                    dataList.add(new RecycleViewItemData(borrowList.get(i), 1));
                }

                InstructionItemData backHeader = new InstructionItemData();
                backHeader.setQuestion("● 还伞说明 ●");
                dataList.add(new RecycleViewItemData(backHeader, 0));

                for (int i = 0; i < backList.size(); i++) {
                    dataList.add(new RecycleViewItemData(backList.get(i), 1));
                }

                // The note is added after both sections, so it is always the second-to-last row,
                // whatever the list sizes.
                InstructionItemData note = new InstructionItemData();
                note.setQuestion("注：还伞时门若为关闭状态，需要打开应用扫码先开门，再还伞。");
                dataList.add(new RecycleViewItemData(note, 0));

                // The last row holds a single space as its question, also with view type 0.
                InstructionItemData blankRow = new InstructionItemData();
                blankRow.setQuestion(" ");
                dataList.add(new RecycleViewItemData(blankRow, 0));

                // The RecyclerView stays empty until this reply arrives. Each reply installs a new
                // adapter built from the freshly assembled list.
                recyclerView.setAdapter(new InstrctionAdapter(dataList));
            }
        });


    }
}
