/*
 * Builds a banner carousel inside the given LinearLayout: a CoverFlow with a row of page-indicator
 * dots below it. It first fills the carousel from a banner XML file cached in app storage, then
 * downloads a fresh copy of that XML on a background thread. HttpGetFile threads post their
 * results to fileHandler, which runs on the thread that created this object. There it parses the
 * XML, replaces the banners when the version is newer, and loads each image as its file arrives.
 * The contentBanners array is shared by the adapter, the click listener and the handler. Clicks
 * reach the EventListener by way of the handler as MSG_OPEN.
 */
package com.drateto.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateto.network.HttpRequest;
import com.drateto.network.HttpRequester;
import com.drateto.network.IHttpCallback;
import com.drateto.network.PacketData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CoverFlowHandler {
	/**
	 * These codes serve as Message.what for fileHandler and as the index passed to
	 * EventListener.event; HttpGetFile also uses MSG_URL and MSG_FILE to decide what to do with
	 * downloaded bytes.
	 */
	public static final int MSG_URL = 0;
	public static final int MSG_FILE = 1;
	public static final int MSG_ERROR = 2;
	public static final int MSG_OPEN = 3;
	public static final int MSG_BACK = 4;

	private LinearLayout view;
	private CoverFlow mCoverFlow;
	private ViewItemAdapter mCoverFlowAdapter;
	private LinearLayout mPageIndicators;
	private Context context;
	private EventListener listener;
	/**
	 * The local name of the cached XML, also the key under which the downloaded XML is stored in
	 * contentTable and the name fileHandler matches on MSG_URL.
	 */
	private String bannerFileName = "home_banner.xml";
	private String cbs_url = "https://www.banner.example/mobile/custom/CTSmeta.xml";
	private Banner[] contentBanners;
	private String contentVersion;
	/**
	 * Stays -1 until fileHandler has handled a downloaded XML, then becomes MSG_URL (0); from then
	 * on initData only restarts missing image downloads instead of fetching the XML again.
	 */
	private int callbackMode = -1;
	/**
	 * Written by download threads and read on the handler thread; Hashtable's synchronized methods
	 * cover that hand-off.
	 */
	private Hashtable<String, byte[]> contentTable = new Hashtable<>();
	private boolean open_webview = false;
	private boolean isShowPageIndicator;

	public interface EventListener {
		void event(int index, String url);
	}

	public CoverFlowHandler(Context context, LinearLayout view, EventListener listener) {
		this(context, view, listener, true);
	}

	public CoverFlowHandler(Context context, LinearLayout view, EventListener listener, boolean isShowPageIndicator) {
		this.context = context;
		this.listener = listener;
		this.view = view;

		this.mPageIndicators = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		this.isShowPageIndicator = isShowPageIndicator;

		// setCoverView adds the carousel to the layout before the indicator row is added, so the
		// dots end up after it.
		setCoverView();
		view.addView(mPageIndicators, params);
		initData();
	}

	private void initData() {
		if(callbackMode < 0) {
			// A CBS_BANNER_META_URL entry in the app config properties overrides the default XML
			// location.
			if(CommonUtility.getConfigProperties(context).containsKey("CBS_BANNER_META_URL"))
				cbs_url = (String)CommonUtility.getConfigProperties(context).get("CBS_BANNER_META_URL");

			// The download runs off the calling thread; its result comes back to fileHandler as
			// MSG_URL.
			new Thread(new HttpGetFile(cbs_url, bannerFileName)).start();
		}
		else checkBannerImages();
	}

	private void setCoverView() {
		mCoverFlow = new CoverFlow(context);
		mCoverFlowAdapter = new ViewItemAdapter(context);
		mCoverFlowAdapter.setResources(R.layout.home_coverflow_template);
		mCoverFlow.setAdapter(mCoverFlowAdapter);
		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(contentBanners == null) return;
				Banner banner = contentBanners[position];
				// The click goes through the handler, so the listener is called later on the
				// handler's thread rather than inside the click callback.
				fileHandler.sendMessage(fileHandler.obtainMessage(MSG_OPEN, banner.contentUrl));
			}
		});

		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				changeActiveCoverFlowItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Reading the cached XML synchronously lets the carousel show the last known banners
		// before any network result arrives.
		byte[] data = CommonUtility.loadFile(context, bannerFileName);
		if(data != null) {
			try {
				if(parseBannerFile(data, true) && isShowPageIndicator)
					createPageIndicatior(context);

				// Image files missing from storage decode to a black ColorDrawable with downloaded
				// left false, so checkBannerImages will fetch them later.
				for(Banner banner : contentBanners)
					banner.loadDrawable(context);

				// Starts on the middle banner, e.g. 5 banners give (5-1)/2 = 2 and 4 banners give
				// 1.
				int sel = contentBanners.length > 0 ? (contentBanners.length-1)/2 : 0;
				mCoverFlow.setSelection(sel);
				mCoverFlowAdapter.notifyDataSetChanged();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		// A height of 0 with weight 0.8 makes the carousel's height come from its weight share of
		// the parent's free space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		params.weight = 0.8f;
		mCoverFlow.setLayoutParams(params);
		view.addView(mCoverFlow);
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. Any exception returns opaque
	 * black. A null bitmap from decodeStream still yields a BitmapDrawable, which loadDrawable
	 * checks for.
	 */
	private Drawable getDrawableFromFile(String file) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap;
			try (InputStream in = context.openFileInput(file)) {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			return new ColorDrawable(0xff000000);
		}
	}

	/**
	 * With only_file_data true (cached data), the version and banners are adopted unconditionally.
	 * With false (downloaded data), they replace the current set only under the version rule
	 * below, and new image downloads are started.
	 */
	private boolean parseBannerFile(byte[] data, boolean only_file_data) throws Exception {
		String xmlStr = new String(data, "UTF-8").trim();
 
		BannerParseHandler mBannerParseHandler = new BannerParseHandler();

		SAXParserFactory mSAXParserFactory = SAXParserFactory.newInstance();
		// The handler matches tags by local name, which only a namespace-aware reader reports.
		mSAXParserFactory.setNamespaceAware(true);

		XMLReader mXMLReader = mSAXParserFactory.newSAXParser().getXMLReader();

		// External entities are turned off, so a DTD in the XML cannot make the parser fetch
		// outside resources.
		mXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		mXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		mXMLReader.setContentHandler(mBannerParseHandler);
		mXMLReader.parse(new InputSource(new StringReader(xmlStr)));
		String version = mBannerParseHandler.getBannerVersion();

		if(only_file_data) {
			contentVersion = version;
			ArrayList<Banner> list = mBannerParseHandler.getBannerList();
			int sz = list.size();
			contentBanners = new Banner[sz];
			for(int x = 0; x < sz; ++x) {
				Banner banner = new Banner();
				banner.create(list.get(x), x);
				contentBanners[x] = banner;
			}
			return true;
		} else {
			// Only replace the stored banners when the downloaded version is newer
			if(contentVersion != null && (version == null || version.compareTo(contentVersion) <= 0))
				return false;

			// Worked case: with "3" stored, a downloaded "4" gives a positive compareTo and
			// continues, while "3" gives 0 and returns false. When nothing is stored yet, any
			// download is accepted. Saving the raw bytes makes the next setCoverView start from
			// this version.
			CommonUtility.saveFile(context, bannerFileName, data);
			contentVersion = version;
			ArrayList<Banner> list = mBannerParseHandler.getBannerList();
			int sz = list.size();
			contentBanners = new Banner[sz];
			for(int x = 0; x < sz; ++x) {
				Banner banner = new Banner();
				banner.create(list.get(x), x);
				// Old files for this index are deleted first, so loadDrawable cannot pick up the
				// previous version's picture under the same name.
				banner.deleteImages(context);
				contentBanners[x] = banner;
				new Thread(new HttpGetFile(banner.imageUrl, banner.imageName).setDataType(MSG_FILE)).start();
			}
			return true;
		}
	}

	/**
	 * One dot per banner, sized a tenth of a third of the screen width: 1080 px gives 36 px dots
	 * with (int)14.4 = 14 px margins on each side.
	 */
	private void createPageIndicatior(Context context) {

		mPageIndicators.removeAllViews();

		if (contentBanners != null) {
			int height = (int) (((context.getResources().getDisplayMetrics().widthPixels / 3)) * 0.1);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
			params.gravity = Gravity.CENTER;
			params.setMargins((int) (height * 0.4), 0, (int)(height * 0.4), 0);
			
			for (int i = 0, len = contentBanners.length; i < len; ++i) {
				ImageView image = new ImageView(context);
				image.setBackgroundResource(R.drawable.shape_oval_gray_a8a8a8);

				mPageIndicators.addView(image, params);
			}
		}
	}

	/**
	 * Every child is assumed to be an ImageView; a position with no matching dot leaves them all
	 * gray.
	 */
	private void changeActiveCoverFlowItem(int position) {
		int len = mPageIndicators.getChildCount();
		for (int i = 0; i < len; i++) {
			ImageView image = (ImageView)mPageIndicators.getChildAt(i);
			if (i == position) {
				image.setBackgroundResource(R.drawable.shape_oval_lightgray);
			} else {
				image.setBackgroundResource(R.drawable.shape_oval_gray_a8a8a8);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread constructing this object, so all
	 * banner and view updates below happen on that thread.
	 */
	private Handler fileHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == MSG_URL) {
				String filename = (String)msg.obj;
				if(filename.equals(bannerFileName)) {
					try {
						byte[] data = contentTable.get(filename);
						// A newer version rebuilds the dots and refreshes the carousel; otherwise
						// the current banners are kept and downloads restart only for images still
						// missing. An exception skips setting callbackMode.
						if(parseBannerFile(data, false)) {
							if(isShowPageIndicator)
								createPageIndicatior(context);
							mCoverFlowAdapter.notifyDataSetChanged();
						}
						else checkBannerImages();

						callbackMode = MSG_URL;
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			else if(msg.what == MSG_FILE) {
				String filename = (String)msg.obj;
				// Image names are unique per index, so the first match is the only one and the
				// loop returns after it.
				Banner[] list = contentBanners;
				for(Banner banner : list) {
					if(filename.equals(banner.imageName)) {
						banner.loadDrawable(context);
						mCoverFlowAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
			else if(msg.what == MSG_ERROR) {
				
			}
			else if(msg.what == MSG_OPEN) {
				listener.event(MSG_OPEN, (String)msg.obj);
				// open_webview is set after the listener runs on open and cleared before it runs
				// on back.
				open_webview = true;
			}
			else if(msg.what == MSG_BACK) {
				open_webview = false;
				listener.event(MSG_BACK, (String)msg.obj);
			}
		}
	};

	private void setBannerFileName(String filename) {
		bannerFileName = filename;
	}

	/**
	 * Starts one download thread per banner whose image has not yet decoded to a real bitmap.
	 */
	public void checkBannerImages() {
		if(contentBanners != null) {
			for(Banner banner : contentBanners) {
				if(!banner.downloaded)
					new Thread(new HttpGetFile(banner.imageUrl, banner.imageName).setDataType(MSG_FILE)).start();
			}
		}
	}

	/**
	 * SAX handler that collects the text of a version element and, inside each banner element, of
	 * img_url_phone and content_url_phone. currElem holds the local name of the last start tag.
	 * Whitespace-only text is skipped, so indentation between tags does not overwrite fields.
	 */
	private class BannerParseHandler extends DefaultHandler {

		private final String tag_version = "version";
		private final String tag_banner = "banner";
		private final String tag_img_url_phone = "img_url_phone";
		private final String tag_content_url_phone = "content_url_phone";

		private ArrayList<Banner> bannerList = new ArrayList<Banner>();
		private String currElem, bannerVersion;
		private Banner currBanner;

		private BannerParseHandler() {
		}

		public String getBannerVersion() {
			return bannerVersion;
		}

		public ArrayList<Banner> getBannerList() {
			return bannerList;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			currElem = localName;
			if(localName.equals(tag_banner))
				currBanner = new Banner();
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			String temp = new String(ch, start, length).trim();

			if(temp.length() <= 0) return;

			if(currElem.equals(tag_version)) {
				bannerVersion = temp;
			}
			else if(currBanner != null) {
				if(currElem.equals(tag_img_url_phone))
					currBanner.img_url_phone = temp;
				else if(currElem.equals(tag_content_url_phone))
					currBanner.content_url_phone = temp;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// A banner is added to the list only when its end tag is reached.
			if(localName.equals(tag_banner) && currBanner != null) {
				bannerList.add(currBanner);
				currBanner = null;
			}
		}
	}

	/**
	 * Banner images are 60% of screen width with height 5/8 of that, e.g. 1080 px gives 648 × 405.
	 */
	private class ViewItemAdapter extends ResourcesAdapter {
		private int mBannerWidth;
		private int mBannerHeight;

		public ViewItemAdapter(Context context) {
			super(context);
			mBannerWidth = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.6);
			mBannerHeight = (mBannerWidth * 5)/8;
		}

		@Override
		public int getCount() {
			return contentBanners != null ? contentBanners.length : 0;
		}

		@Override
		protected void updateViewContent(View view, int position) {
			if(contentBanners == null) return;
			Banner banner = contentBanners[position];
			if(banner == null) return;
			// A banner without a drawable leaves the template view as it is. Storing the ImageView
			// lets pause and resume reach it later.
			if(banner.imageDrawable != null) {
				ImageView iv = (ImageView)view.findViewById(R.id.item_imageview);
				iv.setImageDrawable(banner.imageDrawable);
				iv.setLayoutParams(new LinearLayout.LayoutParams(mBannerWidth, mBannerHeight));
				banner.viewHolder = iv;
			}
		}
	}

	/**
	 * Used in two roles: during parsing as a holder of the raw URLs, and at runtime as an entry
	 * built by create with an index-based image file name.
	 */
	private class Banner {
		public int index;
		public String img_url_phone;
		public String content_url_phone;
		public String imageUrl;
		public String imageName;
		public String contentUrl;
		public Drawable imageDrawable;
		public boolean downloaded;
		public boolean isPaused;
		public ImageView viewHolder;

		public void create(Banner b, int idx) {
			index = idx;
			// Index 2 gives home_item_port_2.png, so a slot keeps the same file name across
			// versions.
			imageName = "home_item_port" + "_" + idx + ".png";
			imageUrl = b.img_url_phone;
			contentUrl = b.content_url_phone;
		}

		public void loadDrawable(Context context) {
			imageDrawable = getDrawableFromFile(imageName);
			// true only when the file decoded to a real bitmap, not the black fallback.
			downloaded = imageDrawable instanceof BitmapDrawable && ((BitmapDrawable)imageDrawable).getBitmap() != null;
		}

		public void deleteImages(Context context) {
			imageDrawable = null;
			downloaded = false;
			CommonUtility.deleteFile(context, "home_item_port" + "_" + index + ".png");
			CommonUtility.deleteFile(context, "home_item_land" + "_" + index + ".png");
		}

		/**
		 * Releases the bitmap only when it is a downloaded image shown in an ImageView; returns
		 * whether anything was released.
		 */
		public boolean recycleDrawable() {
			if(downloaded && viewHolder != null && imageDrawable != null && imageDrawable instanceof BitmapDrawable) {
				((BitmapDrawable)imageDrawable).getBitmap().recycle();
				viewHolder.setImageDrawable(null);
				imageDrawable = null;
				return true;
			}
			return false;
		}

		public void pause() {
			// Only a banner whose bitmap was actually released is marked paused, so resume reloads
			// just those.
			if(recycleDrawable())
				isPaused = true;
		}

		public void resume(Context context) {
			// Reloads the image from its file and puts it back on the ImageView saved by the
			// adapter.
			if(isPaused) {
				loadDrawable(context);
				viewHolder.setImageDrawable(imageDrawable);
			}
			isPaused = false;
		}

		public void destroy() {
			recycleDrawable();
		}
	}

	/**
	 * Runnable that performs one GET. On success, MSG_FILE mode writes the bytes to a private file
	 * and posts MSG_FILE, while any other mode stores them in contentTable and posts MSG_URL. On
	 * failure it posts MSG_ERROR, whose handler branch does nothing.
	 */
	private class HttpGetFile implements Runnable {
		private int mType = MSG_URL;
		private String mUrl, mFilename;
		public HttpGetFile(String url, String filename) {
			mUrl = url;
			mFilename = filename;
		}
		/**
		 * Returns this so it can be chained onto the constructor.
		 */
		public HttpGetFile setDataType(int type) {
			mType = type;
			return this;
		}
		@Override
		public void run() {
			HttpRequest params = new HttpRequest();
			params.url = mUrl;
			params.method = "GET";
			params.bodyType = 0;
			params.resultType = 3;
			params.callback = new IHttpCallback() {
				@Override
				public void callback(PacketData data) {
					if(mType == MSG_FILE) {
						try {
							// MODE_PRIVATE replaces any existing file of that name, the same name
							// loadDrawable opens.
							FileOutputStream fos = context.openFileOutput(mFilename, Context.MODE_PRIVATE);
							fos.write(data.data);
							fos.close();
							fileHandler.sendMessage(fileHandler.obtainMessage(MSG_FILE, mFilename));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else {
						contentTable.put(mFilename, data.data);
						fileHandler.sendMessage(fileHandler.obtainMessage(MSG_URL, mFilename));
					}
				}
				@Override
				public void exception(PacketData data) {
					fileHandler.sendMessage(fileHandler.obtainMessage(MSG_ERROR, mFilename));
				}
			};
			new HttpRequester().request(params);
		}
	}

	public ViewItemAdapter getCoverFlowAdapter() {
		return mCoverFlowAdapter;
	}
}
