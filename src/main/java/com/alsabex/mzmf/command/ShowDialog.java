/*
 * Builds and shows an Android dialog whose kind is picked by the type string when call() runs: a
 * message alert, a two-button confirm, a single-choice list, a multi-choice list, a multi-choice
 * list merged into a stored user list, or a plain dialog. Choice items live in parallel text,
 * value and valuetwo lists filled through addChoiceItem. Button 1 commands run on a positive press
 * or a list pick, and button 2 commands run on the confirm dialog's negative button. Choice
 * results are stored as compact JSON under dataName in the data manager of a ParserActivity
 * context. User lists separate entries with "|" and fields with ",", with the id first and the
 * name second; getNewUserlist and getList parse that form.
 */
package com.alsabex.mzmf.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.JsonDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

public class ShowDialog implements Commandable {
	
	public static final String TYPE_ALERT = "alert";
	public static final String TYPE_CONFIRM = "confirm";
	public static final String TYPE_CHOICE = "choice";
	public static final String TYPE_MULTIPLECHOICE = "multipleChoice";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_CY_MULTIPLECHOICE = "cy_multipleChoice";

	/**
	 * call() matches alert, choice, confirm and text case-insensitively but needs an exact match
	 * for both multiple-choice types; a type that matches none shows nothing.
	 */
	String type = TYPE_ALERT;
	String title = "提示";
	String message = "提示信息";
	/**
	 * An empty string skips storing the result, while the button 1 commands still run.
	 */
	String dataName = "this";
	/**
	 * Added as the fourth field of every entry that cy_callMultipleChoice writes to the user list.
	 */
	private String superior = "";
	private String cover = "false";
	/**
	 * Running user list in id,name,...|id,name,... form; each positive press in
	 * cy_callMultipleChoice rewrites it, so picks build up across calls on the same instance.
	 */
	private String myuserlist = ""; 

	
	Context context = null;
	
	/**
	 * Index i of each list describes the same item; callChoice and cy_callMultipleChoice read all
	 * three at a dialog index, so their items must come through the three-argument addChoiceItem.
	 */
	List<String> choiceTextList = new ArrayList<String>();
	List<String> choiceValueList = new ArrayList<String>();
	List<String> choiceValueTwoList = new ArrayList<String>();

	List<String> dataValueList = new ArrayList<String>();
	List<Boolean> checkedList = new ArrayList<Boolean>();
	
	/**
	 * Kept as a field, so each pick in callChoice overwrites the same text, value and valuetwo
	 * keys.
	 */
	Map<String,String> choiceResult = new HashMap<String,String>();
	
	List<Commandable> button1CommandList = new ArrayList<Commandable>();
	List<Commandable> button2CommandList = new ArrayList<Commandable>();
	List<Commandable> button3CommandList = new ArrayList<Commandable>();
	public ShowDialog(Context context){
		this.context = context;
	}
	
	
	public String getSuperior() {
		return superior;
	}


	public void setSuperior(String superior) {
		this.superior = superior;
	}


	@Override
	public void call() {
		if( TYPE_ALERT.equalsIgnoreCase(type) ){
			callAlert();
		}else if( TYPE_CHOICE.equalsIgnoreCase(type) ){
			callChoice();
		}else if( TYPE_CONFIRM.equalsIgnoreCase(type) ){
			callConfirm();
		}else if( TYPE_TEXT.equalsIgnoreCase(type) )
		{
			callNoTitle();
		}else if( TYPE_MULTIPLECHOICE.equals(type) )
		{
			callMultipleChoice();
		}else if(TYPE_CY_MULTIPLECHOICE.equals(type))
		{
			cy_callMultipleChoice();
		}
		

	}
	/**
	 * 多选树：选中项合并到用户选择列表中
	 */
	public void cy_callMultipleChoice() {
		// Starts all false, so no item is checked at first; the listener keeps it in step with the
		// checkboxes, and the positive handler reads it by index.
		final boolean[] selected = new boolean[choiceValueList.size()];
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		DialogInterface.OnMultiChoiceClickListener multiListener = new DialogInterface.OnMultiChoiceClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				selected[which]=isChecked;
			}
		};
		
		builder.setMultiChoiceItems(choiceTextList.toArray( new String[0] ), selected, multiListener);
		builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				List<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
				// Outside a ParserActivity or with an empty dataName, nothing is stored and only
				// the button 1 commands run.
				if(context instanceof ParserActivity&&!"".equals(ShowDialog.this.dataName))
				{
					 int index=0;
					 String texts="";
					 String values="";
					 String newUserlist="";
					 System.out.println("===>"+selected.length );
					 for (boolean s : selected) {
						System.out.println(index+" ==> "+s );
						// Each checked item adds the entry value,text,valuetwo,superior and
						// removes any older entry with the same id from myuserlist, so a re-picked
						// id is listed once.
						if(s) {
							values= values+","+choiceValueList.get(index);
							texts= texts+","+choiceTextList.get(index);
							newUserlist= newUserlist+"|"+choiceValueList.get(index)+","+choiceTextList.get(index)+","+choiceValueTwoList.get(index)+","+superior;

							myuserlist=getNewUserlist(myuserlist,choiceValueList.get(index));
							System.out.println("myuserlist =="+myuserlist);
						}
						index++;
					 } 
					// Older entries follow the new ones. For example, myuserlist
					// "7,Ann,x,s|9,Bob,y,s" with 9 picked again (valuetwo z) gives
					// "|9,Bob,z,s|7,Ann,x,s". Unchecking an item never removes an older entry.
					if(!"".equals(myuserlist)){//逆向
						newUserlist= newUserlist+"|"+myuserlist;
					}
					// Drops the leading "|". When nothing is checked and myuserlist is empty,
					// newUserlist is empty and myuserlist stays empty.
					if(newUserlist.length()>0){
						myuserlist=newUserlist.substring(1);
					}
					 System.out.println("=userlist=>"+myuserlist);

					 Map<String,Object> outresult = new HashMap<String,Object>();
					 // mList is never filled in this method, so texts and values keep their leading
					 // comma; they are not written to outresult here.
					 if(mList.size() > 0 ){
						 texts = texts.substring(1);
						 values = values.substring(1);
					 }
					// getList returns [maps of value and text, joined ids, joined names], or null
					// for an empty user list; in that case an empty JSON object is stored.
					List<Object> obList =  getList(myuserlist);
					if(obList != null){
						 outresult.put("text", obList.get(2));
						 outresult.put("value", obList.get(1));
						 outresult.put("list",obList.get(0));
						 outresult.put("myuserlist",myuserlist);
					}
					((ParserActivity)context ).getDataManager().setData(ShowDialog.this.dataName,
							new JsonDataObject( Json.toJson(outresult, JsonFormat.compact()) ));	
				}
				// The commands run after the store, so they can read the new value under dataName.
				for( Commandable comm : button1CommandList ){
							comm.call();
						}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				dialog.dismiss();
			}
		});
		builder.show();		
	}
	//多选树
	public void callMultipleChoice() {
		// Sized by the text list, which the handler indexes together with the value list.
		final boolean[] selected = new boolean[choiceTextList.size()];
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		DialogInterface.OnMultiChoiceClickListener multiListener = new DialogInterface.OnMultiChoiceClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				selected[which]=isChecked;
			}
		};
		
		builder.setMultiChoiceItems(choiceTextList.toArray( new String[0] ), selected, multiListener);
		builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				List<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
				if(context instanceof ParserActivity&&!"".equals(ShowDialog.this.dataName))
				{
					 HashMap<String, String> valuechoiceMap;
					 int index=0;
					 String texts="";
					 String values="";
					 String newUserlist="";
					 // Example: texts A,B,C with values 1,2,3 and items 0 and 2 checked give list
					 // [{value:1,text:A},{value:3,text:C}], text "A,C" and value "1,3".
					 for (boolean s : selected) {
						if(s)
						{
							valuechoiceMap = new HashMap<String,String>();
							valuechoiceMap.put("value", choiceValueList.get(index));
							valuechoiceMap.put("text", choiceTextList.get(index));
							values= values+","+choiceValueList.get(index);
							texts= texts+","+choiceTextList.get(index);
							
							mList.add(valuechoiceMap);
						}
						index++;
					 } 
					 Map<String,Object> outresult = new HashMap<String,Object>(); 
					
					 // The list key is written only when something is checked, while text and
					 // value are always written, as empty strings when nothing is checked.
					 if(mList.size() > 0 ){
						 outresult.put("list", mList);
					 }
					 System.out.println("==>s3 "+newUserlist);
					 
					 
					 // Removes the leading comma that each join starts with; when nothing is
					 // checked, the strings are already empty.
					 if(mList.size() > 0 ){
						 texts = texts.substring(1);
						 values = values.substring(1);
					 }
					
					 outresult.put("text", texts);
					 outresult.put("value", values);
					((ParserActivity)context ).getDataManager().setData(ShowDialog.this.dataName,
							new JsonDataObject( Json.toJson(outresult, JsonFormat.compact()) ));		
					System.out.println("dsjkajsdk=>"+Json.toJson(outresult, JsonFormat.compact()));
				}
				for( Commandable comm : button1CommandList ){
							comm.call();
						}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				dialog.dismiss();
			}
		});
		builder.show();		
	}

	/**
	 * The list has no buttons. A pick closes the dialog, stores that item's text, value and
	 * valuetwo as JSON under dataName, and then runs the button 1 commands.
	 */
	public void callChoice(){
		Dialog dialog = new AlertDialog.Builder(context)
		.setTitle(title)
		.setItems(choiceTextList.toArray( new String[0] ), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShowDialog.this.choiceResult.put("text", choiceTextList.get(which));
				ShowDialog.this.choiceResult.put("value", choiceValueList.get(which));
				ShowDialog.this.choiceResult.put("valuetwo", choiceValueTwoList.get(which));
				if(context instanceof ParserActivity&&!"".equals(ShowDialog.this.dataName))
				{
					((ParserActivity)context ).getDataManager().setData(ShowDialog.this.dataName,
							new JsonDataObject( Json.toJson(ShowDialog.this.choiceResult, JsonFormat.compact()) ));					
				}
				for( Commandable comm : button1CommandList ){
					comm.call();
				}
			}
		})
		.create();
		
		dialog.show();
	}
	
	/**
	 * Shows a plain Dialog with no content and no commands attached.
	 */
	public void callNoTitle(){
		Dialog dialog = new Dialog(context);
		dialog.show();
	}
	
	/**
	 * The positive button runs the button 1 commands and the negative button runs the button 2
	 * commands, each before dismissing.
	 */
	public void callConfirm(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle()).setMessage(getMessage());
		builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				for( Commandable comm : button1CommandList ){
					comm.call();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				for( Commandable comm : button2CommandList ){
					comm.call();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * The single button runs the button 1 commands before dismissing.
	 */
	public void callAlert(){
		Dialog dialog = new AlertDialog.Builder(context)
		.setTitle(getTitle())
		.setMessage(getMessage())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for( Commandable comm : button1CommandList ){
					comm.call();
				}
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}
	
	public void addButton1Command( Commandable command ){
		button1CommandList.add( command );
	}
	public void addButton2Command( Commandable command ){
		button2CommandList.add( command );
	}
	public void addButton3Command( Commandable command ){
		button3CommandList.add( command );
	}
	
	/**
	 * which picks list 1, 2 or 3; any other value adds nothing.
	 */
	public void addButtonCommand( Commandable command , int which ){
		switch( which ){
		case 1: button1CommandList.add( command ); break;
		case 2: button2CommandList.add( command ); break;
		case 3: button3CommandList.add( command ); break;
		}
		
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	/**
	 * The arguments come in the order valuetwo, value, text. One entry goes into each parallel
	 * list, so their lengths stay equal.
	 */
	public void addChoiceItem( String valuetwo,String value,String text ){
		choiceTextList.add( text );
		choiceValueList.add(value);
		choiceValueTwoList.add( valuetwo );
	}

	
	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover() {
		return cover;
	}


	/**
	 * Seeds the user list that cy_callMultipleChoice merges new picks into.
	 */
	public void setMyuserlist(String myuserlist) {
		this.myuserlist = myuserlist;
		System.out.println("=myuserlist=>"+myuserlist);

	}
	/**
	 * Returns null unless userlist holds both "|" and ","; otherwise marks each choice whose
	 * trimmed value equals an entry's trimmed first field. Example: "3,A|5,B" against values
	 * [5,7,3] gives [true,false,true].
	 */
	private boolean[] getSelect(String userlist,List<String> choiceValueList)
	{
		boolean[] selected = null;
		if(userlist !=null && !"".equals(userlist)){
			String entrySeparator ="|";
			String fieldSeparator =",";
			if(userlist.indexOf(fieldSeparator)>-1&&userlist.indexOf(entrySeparator)>-1)
			{
				selected = new boolean[choiceValueList.size()];
				String[] entries = userlist.split("\\"+entrySeparator);
				for (int i=0 ;i <entries.length;i++) {
					String[]  fields = entries[i].split(fieldSeparator);
					if(fields[0]!=null && !"".equals(fields[0])){
						for(int j=0;j<choiceValueList.size();j++)
						{
							
							String s1 = fields[0].trim();
							String s2 = choiceValueList.get(j).trim();
							if(s1.equals(s2))
							{
								selected[j] = true;
								System.out.println("=index==>"+j);
								break;
							}
						}
					}
				}
			}
		}
		return selected;

	}
	/**
	 * 从用户列表中去掉id为指定值的条目，返回剩余的列表
	 */
	private String getNewUserlist(String userlist,String id)
	{
		String userlist2 ="";
		String entrySeparator ="|";
		String fieldSeparator =",";
		if(userlist !=null && !"".equals(userlist))
		{
			if(userlist.indexOf(fieldSeparator)>-1)
			{
				if(userlist.indexOf(entrySeparator)>-1){
					// split takes a regular expression, so the pipe is escaped; on its own it
					// would match the empty string and split between characters.
					String[] entries = userlist.split("\\"+entrySeparator);
					for (int i=0 ;i <entries.length;i++) {
						String[]  fields = entries[i].split(fieldSeparator);
						// Ids are compared without trimming, and entries with an empty id are
						// dropped too; for example, "7,Ann|9,Bob" with id "9" gives "7,Ann".
						if(!fields[0].equals(id)){//如果在这列表中就取消
							if(fields[0]!=null && !"".equals(fields[0])){
								userlist2 = userlist2+entrySeparator+entries[i];
							}
						}
					}
					if(!"".equals(userlist2)){
						userlist2=userlist2.substring(1);
					}
				}else{
				// A single entry is kept whole unless its id matches; input with no comma returns
				// an empty string.
				String[] fields = userlist.split(fieldSeparator);
				if(fields[0]!=null && !"".equals(fields[0])){
					if(fields[0].equals(id))
					{
							userlist2="";
					}else{
						userlist2=userlist;
					}
				}
			 }
			}
		}
		return userlist2;
	
	}
	/**
	 * 返回集合，list是所有数据的集合，text是名字集合，value是id集合。
	 * 
	 * userlist为空时返回null
	 */
	public List<Object> getList(String userlist){
		List<Object> mList = null;
		if(userlist !=null && !"".equals(userlist)){
			mList = new ArrayList<Object>();
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String entrySeparator ="|";
			String fieldSeparator =",";
			// Input without any comma returns null.
			if(userlist.indexOf(fieldSeparator)>-1)
			{
				HashMap<String, String> item ;
				String id="";
				String name ="";
				// Example: "9,Bob,y|7,Ann,x" gives [[{value:9,text:Bob},{value:7,text:Ann}],
				// "9,7", "Bob,Ann"]. Each entry needs at least an id and a name, since fields[1]
				// is read directly.
				if(userlist.indexOf(entrySeparator)>-1){
					String[] entries = userlist.split("\\"+entrySeparator);
					for (int i=0 ;i <entries.length;i++) {
						String[]  fields = entries[i].split(fieldSeparator);
						if(fields[0]!=null && !"".equals(fields[0])){
							item = new HashMap<String, String>();
							 item.put("value", fields[0]);
							 item.put("text", fields[1]);
							 id = id+","+fields[0];
						     name = name+","+fields[1];
							list.add(item);
						}
					}
					if(id.length()>0){
						id=id.substring(1);
					}
					if(name.length()>0){
						name=name.substring(1);
					}
					mList.add(list);
					mList.add(id);
					mList.add(name);
				}else{
				// A single entry without "|" gives a one-item list, and its id and name become the
				// joined strings.
				String[] fields = userlist.split(fieldSeparator);
				if(fields!=null&&fields.length!=0){
					item = new HashMap<String, String>();
					 item.put("value", fields[0]);
					 item.put("text", fields[1]);
					 id = id+","+fields[0];
					 name = name+","+fields[1];
					list.add(item);
					if(id.length()>0){
						id=id.substring(1);
					}
					if(name.length()>0){
						name=name.substring(1);
					}
					mList.add(list);
					mList.add(id);
					mList.add(name);
				}else{
					mList=null;
				}
			 }
			}else{
				mList=null;
			}
		}
		return mList;
	
	}

	/**
	 * Uses the value as its own text and adds no valuetwo, so items added this way suit
	 * callMultipleChoice, which reads only the text and value lists.
	 */
	public void addChoiceItem(String value) {
		choiceTextList.add( value );
		choiceValueList.add(value);
	}

	

}
