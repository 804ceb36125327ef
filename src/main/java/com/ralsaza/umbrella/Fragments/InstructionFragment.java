/*
 * Fragment that lists borrow and return instructions. It inflates a layout holding a RecyclerView,
 * binds it once the activity exists, and then requests the instruction data. The reply is
 * flattened into one list of view-type-tagged rows and shown through a new InstrctionAdapter: a
 * header before each section, the server items under it, then a fixed note and a blank row.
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

import java.util.ArrayList;
import java.util.List;

public class InstructionFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;


    /**
     * Factory returning a new instance; no arguments are stored because the fragment needs none.
     */
    public static InstructionFragment getInstance() {
        return new InstructionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored so initView can look up the RecyclerView after onCreateView
        // returns.
        view = inflater.inflate(R.layout.instruction_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: recyclerView must be bound before getData, whose callback calls
        // setAdapter on it.
        initView();
        getData();
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void getData() {
        MyHttpUtils.getMainWebService().getInstruction().enqueue(new ICallback<HttpResult<InstructionData>>() {
            @Override
            public void onSuccess(HttpResult<InstructionData> result) throws Exception {
                ArrayList<RecycleViewItemData> dataList = new ArrayList<>();
                // Both lists are dereferenced below, so a reply without either key makes onSuccess
                // throw before any row is shown.
                List<InstructionItemData> borrowList = result.getBody().getBorrowList();
                List<InstructionItemData> backList = result.getBody().getBackList();

                // Type 0 rows are created here with only a question set; type 1 rows are the
                // server's own items.
                InstructionItemData borrowHeader = new InstructionItemData();
                borrowHeader.setQuestion("● 借伞说明 ●");
                dataList.add(new RecycleViewItemData(borrowHeader, 0));

                // Server items are added in the order received. For example, 4 borrow items take
                // indexes 1 to 4 and push the return header to index 5.
                for (int i = 0; i < borrowList.size(); i++) {
                    dataList.add(new RecycleViewItemData(borrowList.get(i), 1));
                }

                InstructionItemData backHeader = new InstructionItemData();
                backHeader.setQuestion("● 还伞说明 ●");
                dataList.add(new RecycleViewItemData(backHeader, 0));

                for (int i = 0; i < backList.size(); i++) {
                    dataList.add(new RecycleViewItemData(backList.get(i), 1));
                }

                // The note follows the return section, and one more row holding a single space
                // comes after it.
                InstructionItemData note = new InstructionItemData();
                note.setQuestion("注：还伞时门若为关闭状态，需要打开应用扫码先开门，再还伞。");
                dataList.add(new RecycleViewItemData(note, 0));

                InstructionItemData blankRow = new InstructionItemData();
                blankRow.setQuestion(" ");
                dataList.add(new RecycleViewItemData(blankRow, 0));

                // Setting a new adapter on every reply replaces any earlier rows instead of
                // appending to them.
                recyclerView.setAdapter(new InstrctionAdapter(dataList));
            }
        });


    }
}
