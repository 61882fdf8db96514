/*
 * Shows an AChartEngine chart and turns gestures on it into recorded data and actions. Every touch
 * goes to a GestureDetector before the chart's own handling. A single tap looks up the series and
 * point under the finger, stores their indexes, names and value in the current* fields, then runs
 * the child elements of eventElement through the ParserActivity. A long press asks for a file name
 * and writes the view as a JPEG to external storage. For a dial chart, setUpdateData first calls
 * clearOldDatas to pick the series list, field names, CategorySeries and DialRenderer out of
 * dialChartData and empty them, then refills them from the named dataset.
 */
package com.alsabex.mzmf.scwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.DialChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DialRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.dom4j.Element;

/**
 * chart view that holds a chart and reacts to taps. For a dial chart it rebuilds its data from a
 * dataset named by updateData.
 */
public class SCChartView extends GraphicalView implements  AbstractSCWidget{

	/**
	 * Name of the dataset read from the ParserActivity; setting it through setUpdateData also
	 * reloads the dial data.
	 */
	private String updateData;
	private CategorySeries dialCategory;
	private DialRenderer dialRenderer;
	private Context mContext;
	private AbstractChart chart;
	 /** 数据来源 **/
    private List<Object> dialChartData;
    private Element eventElement;
    /**
     * Series names in display order; a series' index here picks its value slot, its category entry
     * and its color.
     */
    private List<String> tlist;
    private String series_field;
    private String y_field;
    /**
     * Tap results, kept as strings and overwritten by each tap that hits a point; names are
     * replaced only when the name lists cover the tapped index, otherwise the earlier name stays.
     */
    private String currentSeriesName;
	private String currentSeriesIndex;
	private String currentPointIndex;
	private String currentPointValue;
	private String currentPointName;
	/**
	 * Name lists supplied by the caller and used only to turn tapped indexes into names.
	 */
	private List<?> seriesList;
	private List<?> titleList;
	int[]COLORS = new int[] { Color.BLUE, Color.GREEN, Color.YELLOW,
	    Color.CYAN, Color.DKGRAY, Color.GRAY, Color.LTGRAY,
	    Color.WHITE, Color.RED, Color.MAGENTA };

	public SCChartView(Context context, AbstractChart chart,List<Object> dialChartData) {
		super(context, chart);
		mContext = context;
		this.chart = chart;
		this.dialChartData = dialChartData;
		// The detector is fed from onTouchEvent; its listener reads chart, the name lists and
		// mContext from this view.
		detector= new GestureDetector(new SimpleGesture());
	}
	
	private GestureDetector detector;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored and every event still reaches GraphicalView's own touch
		// handling, so taps are seen without blocking it.
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	private int[] getColors(int count) {
	    int[] colors = new int[count];
	    // Cycles the ten-color palette: for count 12, slots 10 and 11 get BLUE and GREEN again.
	    for (int i = 0; i < count; i++) {
	      colors[i] = COLORS[i % COLORS.length];
	    }
	    return colors;
	  }

	
	@Override
	public Object getSCValue() {
		return null;
	}

	@Override
	public void setSCId(int viewId) {
	}

	@Override
	public void setSCValue(String value) {
	}

	@Override
	public void setSCVisibility(boolean isLineView) {
	}

	
	public String getUpdateData() {
		return updateData;
	}

	public void setUpdateData(String updateData) {
		this.updateData = updateData;
		// Runs before the dial-chart check, so a three-item dialChartData is emptied even when no
		// refill follows.
		clearOldDatas(dialChartData);
		if (chart instanceof DialChart&&dialChartData!=null&&updateData!=null) {
			// Requires the view's context to be a ParserActivity; any other context throws
			// ClassCastException here.
			ParserActivity activity = (ParserActivity) mContext;
			List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
			Object objdata = activity.getDataValue(updateData);
			// Only a LinkedHashMap is read; any other result leaves datalist empty and every
			// series at 0.
			if (objdata instanceof LinkedHashMap) {
				Map<String, Object> mapdata = (Map<String, Object>) objdata;
				// A map with keys "0" and "n-1" is taken as a list of rows: with size 3, entries
				// "0", "1" and "2" are each added when they are maps and skipped otherwise. Any
				// other map is a single row.
				if (mapdata != null && mapdata.size() > 0
						&& mapdata.containsKey("0")&&mapdata.containsKey(mapdata.size() - 1 + "")) {
					for (int i = 0; i < mapdata.size(); i++) {
						if (mapdata.get(i + "") instanceof Map)
							datalist.add((Map<String, Object>) mapdata.get(i + ""));
					}
				} else if (mapdata != null) {
					datalist.add(mapdata);
				}
			}
			// The values array has one slot per entry in tlist, so tlist must already be set by
			// clearOldDatas. Series that get no row stay at 0.
			double[] values = new double[tlist.size()];
			for (Map<String, Object> map : datalist) {
				String seriesStr = StringUtils.notNull(
						map.get(series_field), "");
				// A missing value becomes "0"; commas and dollar signs are stripped, so "$1,234.5"
				// parses as 1234.5. A value that still is not numeric throws NumberFormatException
				// out of this method.
				String yvalue = StringUtils.notNull(map.get(y_field), "0").trim().replaceAll(",", "").replaceAll("\\$", "");
				// Rows whose series name is not in tlist are dropped; when two rows name the same
				// series, the later one wins.
				int seriesIndex = tlist.indexOf(seriesStr);
				if(seriesIndex!=-1){
					values[seriesIndex] = Double.parseDouble(yvalue);
				}
			}
			int[] colors = getColors(tlist.size());
			DialRenderer.Type[] dialTypes = new DialRenderer.Type[colors.length];
			// Adds each category entry and its renderer in the same order, so entry i is drawn
			// with colors[i].
			for (int i = 0; i < colors.length; i++) {
				dialCategory.add(tlist.get(i), values[i]);
	            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	            r.setColor(colors[i]);
	            dialRenderer.addSeriesRenderer(r);
	            dialTypes[i] = DialRenderer.Type.NEEDLE;
	          }
			// Redraws with the refilled series.
			this.invalidate();
		}
	}
	/**
	 * Acts only when the list has exactly three items. Each Map item may set tlist, series_field
	 * and y_field, and absent keys leave the old values. The CategorySeries is kept and cleared,
	 * and every series renderer is removed from the DialRenderer, so setUpdateData adds fresh ones
	 * without doubling them.
	 */
	public void clearOldDatas(List<Object> fromList){
		if(fromList!=null&&fromList.size()==3){
			for (int i=0;i<fromList.size();i++) {
				if(fromList.get(i) instanceof Map){
					if(((Map<String, Object>)fromList.get(i)).containsKey("series_list")){
						tlist = (List<String>)((Map<String, Object>)fromList.get(i)).get("series_list");
					}
					if(((Map<String, Object>)fromList.get(i)).containsKey("series_field")){
						series_field = (String)((Map<String, Object>)fromList.get(i)).get("series_field");
					}
					if(((Map<String, Object>)fromList.get(i)).containsKey("y_field")){
						y_field = (String)((Map<String, Object>)fromList.get(i)).get("y_field");
					}
				}else if(fromList.get(i) instanceof CategorySeries){
					dialCategory = (CategorySeries)fromList.get(i);
					dialCategory.clear();
				}else if(fromList.get(i) instanceof DialRenderer){
					dialRenderer = (DialRenderer)fromList.get(i);
					SimpleSeriesRenderer[] renderer = dialRenderer.getSeriesRenderers();
					for (int j = 0; j < renderer.length; j++) {
						dialRenderer.removeSeriesRenderer(renderer[j]);
					}
				}
			}
		}
	}

	public Element getEventElement() {
		return eventElement;
	}

	public void setEventElement(Element eventElement) {
		this.eventElement = eventElement;
	}


	public String getCurrentSeriesName() {
		return currentSeriesName;
	}

	public void setCurrentSeriesName(String currentSeriesname) {
		this.currentSeriesName = currentSeriesname;
	}

	public String getCurrentSeriesIndex() {
		return currentSeriesIndex;
	}

	public void setCurrentSeriesIndex(String currentSeriesIndex) {
		this.currentSeriesIndex = currentSeriesIndex;
	}

	public String getCurrentPointIndex() {
		return currentPointIndex;
	}

	public void setCurrentPointIndex(String currentPointIndex) {
		this.currentPointIndex = currentPointIndex;
	}

	public String getCurrentPointValue() {
		return currentPointValue;
	}

	public void setCurrentPointValue(String currentPointValue) {
		this.currentPointValue = currentPointValue;
	}

	public String getCurrentPointName() {
		return currentPointName;
	}

	public void setCurrentPointName(String currentPointName) {
		this.currentPointName = currentPointName;
	}
	
	private class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Point p = new Point(e.getX(), e.getY());
			// Null when the tap hits no point; then nothing is recorded and no commands run.
			SeriesSelection s = chart.getSeriesAndPointForScreenCoordinate(p);
			if(s != null)
			{
				// A pie has one series whose slices are points, so the slice index is stored as
				// the series index and named from titleList; point index and point name are not
				// set.
				if(chart instanceof PieChart){
					setCurrentSeriesIndex(String.valueOf(s.getPointIndex()));
					if (titleList != null
							&& s.getPointIndex() < titleList.size()) {
						setCurrentSeriesName(String.valueOf(titleList
								.get(s.getPointIndex())));
					}
				}else{
					// Other charts name the series from seriesList and the point from titleList.
					setCurrentSeriesIndex(String.valueOf(s.getSeriesIndex()));
					if (seriesList != null
							&& s.getSeriesIndex() < seriesList.size()) {
						setCurrentSeriesName(String.valueOf(seriesList.get(s
								.getSeriesIndex())));
					}
					setCurrentPointIndex(String.valueOf(s.getPointIndex()));
					if (titleList != null
							&& s.getPointIndex() < titleList.size()) {
						setCurrentPointName(String.valueOf(titleList.get(s
								.getPointIndex())));
					}
				}

				setCurrentPointValue(String.valueOf(s.getValue()));
			 // Runs at once on the UI thread, after the tap fields are set: each child element of
			 // eventElement is parsed in order.
			 new Commandable() {

					@Override
					public void call() {
						if (eventElement != null) {
							List<Element> commands = eventElement.elements();
							if (commands != null) {
								for (int i = 0; i < commands.size(); i++) {
									((ParserActivity) mContext).parse(commands.get(
											i), null);
								}
							}
						}
					}

				}.call();
			}

			return super.onSingleTapUp(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Builds a dialog with one text field for the file name.
			LinearLayout layout = new LinearLayout(mContext);
			layout.setPadding(10, 5, 10, 5);
			final EditText insertName = new EditText(mContext);
			layout.addView(insertName,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("请输入图表文件名 ..");
			builder.setView(layout);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							FileOutputStream fos = null;
							if (Environment.getExternalStorageState()
									.equalsIgnoreCase(
											Environment.MEDIA_MOUNTED)) {
								String SDPath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/";
								if (!(SDPath == null)) {
									try {
										// toBitmap captures what the view currently shows.
										Bitmap bitmap = toBitmap();
										// The file goes into the storage root: an entry of "sales"
										// is written as sales.jpg, an empty entry gives chart.jpg,
										// and an existing file of that name is overwritten.
										String fileName = "chart.jpg";
										if (insertName.getText().toString() != null
												&& !"".equalsIgnoreCase(insertName
														.getText().toString())) {
											fileName = insertName.getText()
													+ ".jpg";
										}
										File bitmapFile = new File(SDPath
												+ fileName);
										fos = new FileOutputStream(
												bitmapFile);
										// JPEG at quality 100.
										bitmap.compress(Bitmap.CompressFormat.JPEG,
												100, fos);
										final String toastname = fileName;
										// The toast is posted through a Handler made in the click
										// callback, so it appears after onClick returns, and only
										// when the write got this far.
										final Handler toastHandler = new Handler() {
											public void handleMessage(
													Message msg) {
												Toast
														.makeText(mContext,
																toastname
																		+ "保存成功",
																Toast.LENGTH_SHORT)
														.show();
												super.handleMessage(msg);
											}
										};
										toastHandler.sendMessage(new Message());
										fos.flush();
										fos.close();
									} catch (Exception e) {
										e.printStackTrace();
										if (fos != null) {
											try {
												fos.flush();
												fos.close();
											} catch (IOException e1) {
												e1.printStackTrace();
											}
										}
									}
								}
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							dialog.dismiss();
						}
					});
			builder.show();
			super.onLongPress(e);
		}
	}

	public List<?> getSeriesList() {
		return seriesList;
	}

	public void setSeriesList(List<?> seriesList) {
		this.seriesList = seriesList;
	}

	public List<?> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<?> titleList) {
		this.titleList = titleList;
	}
}
