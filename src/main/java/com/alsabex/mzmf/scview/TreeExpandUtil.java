/*
 * Indexes tree elements twice, once in a map keyed by id and once in a map keyed by parent id
 * (superid), and each key holds a list so that repeated keys accumulate instead of overwriting.
 * Elements are first registered with add. init then walks down from a list of starting nodes and
 * attaches to each node the elements whose superid equals its id. getDataItemByList walks upward
 * and collects ancestors. Both public maps are the only state the lookups read.
 */
package com.alsabex.mzmf.scview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreeExpandUtil
{
	// 以id为key，保存树中的每一个元素
	public HashMap<String, List<ExpandElement>> mIdMapData;
	// 以上级id为key，保存树中的每一个元素
	public HashMap<String, List<ExpandElement>> mSuperiorMapData;

	public TreeExpandUtil()
	{
		mIdMapData = new HashMap<String, List<ExpandElement>>();
		mSuperiorMapData = new HashMap<String, List<ExpandElement>>();
	}

	/**
	 * 添加元素到map中
	 * 
	 * @param dataItem
	 */
	public void add(ExpandElement dataItem)
	{
		List<ExpandElement> mIdListValue;
		if (mIdMapData.containsKey(dataItem.id))
		{
			mIdListValue = mIdMapData.get(dataItem.id);
		}
		else
		{
			mIdListValue = new ArrayList<ExpandElement>();
		}
		mIdListValue.add(dataItem);
		mIdMapData.put(dataItem.id, mIdListValue);

		List<ExpandElement> mSuperiorListValue;
		if (mSuperiorMapData.containsKey(dataItem.superid))
		{
			mSuperiorListValue = mSuperiorMapData.get(dataItem.superid);
		}
		else
		{
			mSuperiorListValue = new ArrayList<ExpandElement>();
		}
		mSuperiorListValue.add(dataItem);
		mSuperiorMapData.put(dataItem.superid, mSuperiorListValue);
	}

	/**
	 * 根据id获取对应的元素
	 * 
	 * @param id
	 * @return
	 */
	public List<ExpandElement> getDataItemById(String id)
	{
		List<ExpandElement> mIdListValue;
		if (mIdMapData.containsKey(id))
		{
			// Returns the stored list itself, so a caller's changes alter the index; a missing id
			// yields a fresh empty list that is not stored.
			mIdListValue = mIdMapData.get(id);
		}
		else
		{
			mIdListValue = new ArrayList<ExpandElement>();
		}
		return mIdListValue;
	}

	/**
	 * 根据上级id获取其所有子节点
	 * 
	 * @param superid
	 * @return
	 */
	public List<ExpandElement> getDataItemBySuperior(String superid)
	{
		List<ExpandElement> mSuperiorListValue;
		if (mSuperiorMapData.containsKey(superid))
		{
			mSuperiorListValue = mSuperiorMapData.get(superid);
		}
		else
		{
			mSuperiorListValue = new ArrayList<ExpandElement>();
		}
		return mSuperiorListValue;
	}

	/**
	 * 初始化
	 * 
	 * @param akids
	 *            需要初始化的所有树节点
	 * @param tee
	 *            所有数据
	 */
	public void init(List<ExpandElement> akids, TreeExpandUtil tee)
	{
		if (akids == null || akids.size() == 0)
		{
			return;
		}
		for (ExpandElement ee : akids)
		{
			if (ee != null)
			{
				List<ExpandElement> children = tee.getDataItemBySuperior(ee.id);
				if (children != null || children.size() > 0)
				{
					for (ExpandElement child : children)
					{
						ee.addChild(child);
					}
				}
				// Recurses on every node's children, so the superid links must not form a cycle or
				// the walk never ends.
				init(children, tee);
			}
		}
	}

	public ExpandElement getChildElement(String id)
	{
		if (mIdMapData.containsKey(id))
		{
			return mIdMapData.get(id).get(0);
		}
		else
		{
			return null;
		}
	}

	public void getDataItemByList(List<ExpandElement> list,
			ExpandElement element)
	{
		if (mIdMapData.containsKey(element.id))
		{
			// When element was added, the first entry under its superid shares that superid, so
			// this is element's parent id. E.g. C under B under A under "0": list gets B then A,
			// and stops because "0" has no element.
			String superid = mSuperiorMapData.get(element.superid).get(0).superid;
			ExpandElement expandElement = getChildElement(superid);
			if (expandElement != null)
			{
				list.add(expandElement);
				getDataItemByList(list, expandElement);
			}
		}
	}

}
