package com.galnotra.android.edit.ui.widget.expandable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.talranex.data.BorderResourceTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateGroupAdapterTest {

    private static BorderResourceTypeModel type(String name, BorderResourceTypeModel... children) {
        BorderResourceTypeModel model = new BorderResourceTypeModel();
        model.setName(name);
        model.setChildren(new ArrayList<>(Arrays.asList(children)));
        return model;
    }

    @Test
    public void openingAGroupShowsItsChildrenAndClosesTheOther() {
        BorderResourceTypeModel a = type("A", type("a1"), type("a2"));
        BorderResourceTypeModel b = type("B", type("b1"));
        List<RecyclerViewData> data = new ArrayList<>();
        data.add(new RecyclerViewData<>(a, a.getChildren()));
        data.add(new RecyclerViewData<>(b, b.getChildren()));
        TemplateGroupAdapter adapter = new TemplateGroupAdapter(RuntimeEnvironment.getApplication(), data);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new OnRecyclerViewListener.OnItemClickListener() {
            @Override
            public void onGroupItemClick(int groupPosition, int flatPosition, View v) {
                clicks.add("group " + groupPosition);
            }

            @Override
            public void onChildItemClick(int groupPosition, int childPosition, int flatPosition, View v) {
                clicks.add("child " + groupPosition + "/" + childPosition);
            }
        });
        View v = new View(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getItemCount());

        adapter.onItemClick(0, v);
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseRecyclerViewAdapter.VIEW_TYPE_CHILD, adapter.getItemViewType(2));
        assertEquals(BaseRecyclerViewAdapter.VIEW_TYPE_PARENT, adapter.getItemViewType(3));

        adapter.onItemClick(3, v);
        assertEquals(3, adapter.getItemCount());
        adapter.onItemClick(2, v);

        assertEquals(Arrays.asList("group 0", "group 1", "child 1/0"), clicks);
    }
}
