/*
 * Fills a target view with child content in one of two modes. With a row map and a ParseSubable,
 * call renders the first loadsize rows at once. A worker thread then posts one message per further
 * batch, and handler renders each batch on its looper; large sets also get a loading dialog.
 * Otherwise call repeats the children of templateElement into the target view a number of times
 * read from data. Both handlers bind to the thread that constructs the object, so that thread
 * needs a Looper.
 */
package com.alsabex.mzmf.command;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 子页面增加命令解析<br>
 * 1.根据数据增加页面<br>
 * 2.根据子节点和次数增加页面节点操作<br>
 * 
 */
public class AppendSub implements Commandable {

	String target = "";
	String data = "";
	View targetView = null;
	Context context = null;
	Object loadData = null;
	Element templateElement;
	
	/**
	 * 当前每次加载的条数
	 */
	int loadsize = 50;
	
	/**
	 * 加载数据的延迟时间
	 */
	long loadsleep = 50;
	
	/**
	 * 通过数据解析的指令
	 */
	ParseSubable parseSub = null;
	
	/**
	 * msg.what carries the first row index of the batch; the body matches loadData, so later
	 * batches get the same row variables as the first.
	 */
	final Handler handler = new Handler()  { 		   
	    public void handleMessage(Message msg) {  

	    	int from = msg.what;   
			Map<String, Object> rows = (Map<String, Object>)loadData;
			Map<String, Object> row = null;
			Map<String, Object> itemData = null;
			
			
			// n counts every key, including skipped non-map rows, so indexes follow the map's key
			// order.
			int n = 0;
			for(String key : rows.keySet()){
				//当前数据的实现的序位
				if(n < from){ n ++; continue;}
				//当前数据的实现的序位
				if(n >= (loadsize + from)) break;
				
				row = (Map<String, Object>)rows.get(key);
				//判断当前传入数据的Map
				if(row != null && row instanceof Map){
					itemData = new HashMap<String, Object>();
					for(String field : row.keySet()){
						itemData.put(field, row.get(field));
					}
					
					// Row variables for templates, all as strings: for n = 0 of 3 rows, _INDEX_ is
					// "0", _COUNT_ "1", _FIRST_ "true", _LAST_ "false", _SINGLE_ "true", _DOUBLE_
					// "false", _SIZE_ "3".
					itemData.put("_INDEX_", n+"");	
					itemData.put("_COUNT_", (n+1)+"");
					itemData.put("_FIRST_", (n==0)+"");	
					itemData.put("_LAST_", (n == (rows.size()-1))+"");
					itemData.put("_SINGLE_", ((n%2) == 0)+"");
					itemData.put("_DOUBLE_", ((n%2) == 1)+"");
					itemData.put("_SIZE_", rows.size()+"");
					
					//将子节点中的变量第一次循环
					parseSub.parseSub(targetView,itemData);
				}
				n++;
			}
	    }  
	}; 
	
	Dialog loadingDialog = null;
	/**
	 * Shows a progress dialog whose cancel listener does nothing; the dialog is stored in
	 * loadingDialog so the runnable queued at the end of load can dismiss it.
	 */
	final Handler loadingHandler = new Handler()  { 		   
	    public void handleMessage(Message msg) {  

	    	LinearLayout v = new LinearLayout(context);
	    	ProgressBar pb =  new ProgressBar(context);
	    	v.addView(pb);
	    	loadingDialog = new Dialog(context, R.style.mdialog);
			loadingDialog.setContentView(v);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();
			
	    }  
	}; 
	
	/**
	 * 在后台线程中分批加载剩余数据
	 * 
	 * @param from
	 */
	private final void load(final int from){
		new Thread( new Runnable(){
			public void run(){
				Map<String, Object> rows = (Map<String, Object>)loadData;

				int index = 0;
				Message message = null;
				// Runs one fewer time than there are batches, because call already rendered the
				// first: 130 rows with loadsize 50 gives 2 + 1 - 1 = 2 messages, for rows 50 to 99
				// and 100 to 129.
				while(index < rows.size()/loadsize + (rows.size() %loadsize == 0 ? 0 : 1) - 1){
					try {
						// Sleeping loadsleep ms before each post spaces the batches out on the
						// handler's queue.
						Thread.sleep(loadsleep);
					} catch (Exception e) {}
					
					message = new Message();					
					message.what = from + index * loadsize ;
					handler.sendMessage(message);
					index ++ ;			
				}
				// The dialog is dismissed on the UI thread after the batches queued before it, and
				// after the message that shows it.
				handler.post(new Runnable(){
					public void run(){
						if(loadingDialog != null) loadingDialog.dismiss();
					}
				});
			}
		} ).start();
	}
	
	ParserActivity activity;
	
	/**
	 * The activity resolves data as a variable and parses template children in the repeat mode.
	 */
	public AppendSub(ParserActivity activity){
		this.activity = activity;
	}
	
	private void loadData(final int from){
		Map<String, Object> rows = (Map<String, Object>)loadData;
		Map<String, Object> row = null;
		Map<String, Object> itemData = null;
		
		
		int n = 0;
		for(String key : rows.keySet()){
			//当前数据的实现的序位
			if(n < from){ n ++; continue;}
			//当前数据的实现的序位
			if(n >= (loadsize + from)) break;
			
			row = (Map<String, Object>)rows.get(key);
			//判断当前传入数据的Map
			if(row != null && row instanceof Map){
				itemData = new HashMap<String, Object>();
				for(String field : row.keySet()){
					itemData.put(field, row.get(field));
				}
				
				itemData.put("_INDEX_", n+"");	
				itemData.put("_COUNT_", (n+1)+"");	
				itemData.put("_FIRST_", (n==0)+"");	
				itemData.put("_LAST_", (n == (rows.size()-1))+"");
				itemData.put("_SINGLE_", ((n%2) == 0)+"");
				itemData.put("_DOUBLE_", ((n%2) == 1)+"");
				itemData.put("_SIZE_", rows.size()+"");
				
				//将子节点中的变量第一次循环
				parseSub.parseSub(targetView,itemData);
			}
			n++;
		}
	}
	
	@Override
	public void call() {
		if(parseSub != null && loadData != null && targetView != null && (loadData instanceof Map)){
			Map<String, Object> rows = (Map<String, Object>)loadData;
			//数据较多时显示加载对话框
			if(rows.size() > loadsize + 15){
				loadingHandler.sendMessage(new Message());
			}
			//加载第一次数据
			loadData(0);
			//大于loadsize条继续加载
			if(rows.size() > loadsize){
				load(loadsize);
			}
		}else {
			/**
			 * 根据子节点重复增加
			 */
			if(targetView != null && templateElement != null){
				SCLog.d("AppendSub", "append the item for several times ");
				try {
					// data is first read as a literal count; if that fails, it is looked up
					// through the activity and parsed again, and if that also fails only the first
					// error's message is logged.
					int count = Integer.parseInt(data);
					addSomeChild(count, templateElement);
				} catch (Exception e) {
					if(activity.getStringValue(data) != null) {
						try {
							int count = Integer.parseInt(activity.getStringValue(data));
							addSomeChild(count, templateElement);
						} catch (Exception ex) {
							SCLog.e("AppendSub", e.getMessage());
						}
					}
				}
			}

		}
		

	}
	
	/**
	 * 解析子节点
	 * 
	 * @param num
	 * @param template
	 */
	private void addSomeChild(int num, Element template){
		// Each pass parses every child of the template in order, so num 3 with children A and B
		// gives A, B, A, B, A, B; num 0 or a template with no children adds nothing.
		List<Element> templateList = template.elements(); 
		if(templateList.size() >= 1){
			for(int i = 0; i < num; i++) {
				for(int j = 0; j < templateList.size(); j++){
					activity.parse(templateList.get(j), targetView);
				}
			}

		}
	}



	public interface ParseSubable{
		/**
		 * 根据Item数据来解析文件
		 * 
		 * @param view
		 * @param itemData
		 */
		public void parseSub(View view, Map<String, Object> itemData);
	}
	

	
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public View getTargetView() {
		return targetView;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Object getLoadData() {
		return loadData;
	}

	public void setLoadData(Object loadData) {
		this.loadData = loadData;
	}

	public ParseSubable getParseSub() {
		return parseSub;
	}

	public void setParseSub(ParseSubable parseSub) {
		this.parseSub = parseSub;
	}

	public int getLoadsize() {
		return loadsize;
	}

	/**
	 * Sets the batch size and, with 15 added, the row count above which the loading dialog shows.
	 */
	public void setLoadsize(int loadsize) {
		this.loadsize = loadsize;
	}

	public long getLoadsleep() {
		return loadsleep;
	}

	public void setLoadsleep(long loadsleep) {
		this.loadsleep = loadsleep;
	}

	public Element getTemplateElement() {
		return templateElement;
	}

	public void setTemplateElement(Element templateElement) {
		this.templateElement = templateElement;
	}
	
}
