/*
 * Shows a tree as a flat ListView. mList holds the visible rows in display order; expanding a row
 * inserts its children right after it with their level set one deeper, and collapsing removes the
 * deeper rows that follow it. addChild fills the list, and loadData must then be called to attach
 * the adapter; setExpand can open a path of rows up front. Tapping a row whose isChild is false
 * opens a confirmation dialog that passes that row to the TreeListListener.
 */
package com.alsabex.mzmf.scview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.mzmf.R;

import java.util.ArrayList;
import java.util.List;

public class TreeExpandListView implements AdapterView.OnItemClickListener
{
    private Context mContext;

    public ListView mListView;

    /**
     * Rows currently shown, in order; hidden children live only in their parent's child list.
     */
    private List<ExpandElement> mList;

    private TreeAdapter mTreeAdapter;

    public int id;

    public void setId(int id)
    {
        this.id = id;
        System.out.println("tree id" + id);
    }

    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;

    }

    public String data;

    private TreeListListener treeListListener;

    public TreeExpandListView(Context context)
    {

        mContext = context;
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        mListView.setCacheColorHint(0);// Color.TRANSPARENT为透明
        init();
    }

    /**
     * Only stores and logs the string; this method does not turn it into rows.
     */
    public void setData(String data)
    {
        System.out.println("tree data" + data);
        this.data = data;
        Log.d("treeExpandLIstView", "data=>" + data);

    }

    public void addChild(ExpandElement child, String id, String title)
    {

    }

    private void init()
    {
        mList = new ArrayList<ExpandElement>();
    }

    public void addChild(ExpandElement ee)
    {
        mList.add(ee);
    }

    /**
     * Must follow the addChild calls. The adapter is given mList itself, so later row changes only
     * need notifyDataSetChanged.
     */
    public void loadData()
    {

        mTreeAdapter = new TreeAdapter(mContext, R.layout.tree_expand, mList);
        mListView.setAdapter(mTreeAdapter);
    }

    class TreeAdapter extends ArrayAdapter
    {
        private LayoutInflater inflater;

        private List<ExpandElement> list;

        public TreeAdapter(Context context, int textViewResourceId, List list)
        {
            super(context, textViewResourceId, list);
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            // Counts the outer mList, which is the same list object the adapter was built with.
            return mList.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call; convertView is not reused.
            TreeHolder treeHolder = new TreeHolder();
            View view = inflater.inflate(R.layout.tree_expand, null);
            treeHolder.textSwitch = (TextView) view.findViewById(R.id.switch_text);
            treeHolder.title = (TextView) view.findViewById(R.id.content);

            view.setTag(treeHolder);
            ExpandElement expandElement = list.get(position);
            int level = expandElement.getLevel();
            // Indents the switch by (level + 1) × 25 pixels: level 0 gets 25 and level 2 gets 75.
            treeHolder.textSwitch.setPadding((level + 1) * 25, treeHolder.textSwitch.getPaddingTop(), 0,
                    treeHolder.textSwitch.getPaddingBottom());
            treeHolder.title.setText(expandElement.getTitle());

            if (expandElement.isChild() && !expandElement.isExpand())
            {
                treeHolder.textSwitch.setText("+");
            }
            else if (expandElement.isChild() && expandElement.isExpand())
            {
                treeHolder.textSwitch.setText("-");
            }

            else if (!expandElement.isChild())
            {
                treeHolder.textSwitch.setText("+");
                // INVISIBLE rather than GONE keeps the switch's space, so leaf titles line up with
                // their siblings' titles.
                treeHolder.textSwitch.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    class TreeHolder
    {
        TextView textSwitch;

        TextView title;

    }

    /**
     * 设置展开的初始节点
     * 
     * @param indexList
     */
    public void setExpand(List<Integer> indexList)
    {

        if (indexList == null || indexList.size() == 0)
            return;
        // The first entry of indexList only triggers expanding row 0. Each later entry is added to
        // the running sum of the entries before it, counted from the second on, to find its row.
        // Example: [0, 2, 1] expands row 0, then row 2 (sum 0), then row 3 (2 + 1), and finally
        // scrolls to row 3.
        int index = 0;
        int index_length = 0;
        for (int i = 0; i < indexList.size(); i++)
        {
            if (i == 0)// 展开根节点
            {
                mList.get(0).setExpand(true);
                int length = mList.get(0).getLevel() + 1;// 子节点的层级
                for (final ExpandElement eElement : mList.get(0).getChildList())
                {
                    eElement.setLevel(length);
                    eElement.setExpand(false);
                    // Each child is inserted at position 1, so the children end up in the reverse
                    // of their getChildList order; the same holds for the insertions below.
                    mList.add(1, eElement); // 在父节点后插入子节点
                }
            }
            else
            {
                index = indexList.get(i) + index_length;
                mList.get(index).setExpand(true);
                int length = mList.get(index).getLevel() + 1;// 子节点的层级
                for (final ExpandElement eElement : mList.get(index).getChildList())
                {
                    eElement.setLevel(length);
                    eElement.setExpand(false);
                    mList.add(index + 1, eElement); // 在父节点后插入子节点
                }
                index_length += indexList.get(i);
            }
        }
        mListView.setSelection(index_length);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Collapsing collects the rows after this one that have a deeper level and stops at the
        // first row of the same or a higher level. Example: for a row at level 1 followed by rows
        // at levels 2, 3, 2 and 1, the three deeper rows are removed and the level-1 row stays.
        if (mList.get(position).isExpand())// 树状结构删除子节点
        {
            if (mList.get(position).isChild)
            {
                mList.get(position).setExpand(false);
            }
            ArrayList<ExpandElement> temp = new ArrayList<ExpandElement>();
            ExpandElement expandElement = mList.get(position);
            for (int i = position + 1; i < mList.size(); i++)
            { // 收集更深层级的节点，直到遇到同级或更高级的节点
                if (expandElement.getLevel() >= mList.get(i).getLevel())
                {
                    // The id of the row that ends the run is stored as value.
                    value = mList.get(i).id;
                    break;
                }
                temp.add(mList.get(i));
            }
            mList.removeAll(temp);
            mTreeAdapter.notifyDataSetChanged();
        }
        else
        { // 展开节点
            // Rows whose isChild is true expand in place; all other rows are treated as leaves and
            // ask for confirmation.
            if (mList.get(position).isChild)
            {
                System.out.println("=========position=======++>" + position);
                mList.get(position).setExpand(true);
                int length = mList.get(position).getLevel() + 1;// 子节点的层级
                for (final ExpandElement element : mList.get(position).getChildList())
                {
                    element.setLevel(length);
                    element.setExpand(false);
                    mList.add(position + 1, element); // 在父节点后插入子节点
                }
                mTreeAdapter.notifyDataSetChanged();
            }
            else
            {
                // The row index is kept in a field so that the dialog's button can read it later.
                listIndex = position;
                showDialog();
            }

        }

    }

    private int listIndex = 0;

    private void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("\u93c4\ue21a\u60c1\u7ead\ue1bf\ue17b");

        builder.setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

                if (treeListListener != null)
                {
                    // Reads the row at listIndex only when the button is pressed, so this relies
                    // on mList not changing while the dialog is open.
                    treeListListener.setExpandElement(mList.get(listIndex));
                }
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("\u9359\u6828\u79f7", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void setTreeListListener(TreeListListener treeListListener)
    {
        this.treeListListener = treeListListener;
    }

    /**
     * Receives the leaf row that the user confirmed in the dialog.
     */
    public interface TreeListListener
    {
        public void setExpandElement(ExpandElement expandElement);
    }

}
