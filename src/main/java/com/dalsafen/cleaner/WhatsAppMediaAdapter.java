/*
 * Backs a scrollable list of media files where each row has a checkbox, a tap-to-open action, a
 * long-press details dialog with sharing, and native ad rows mixed in. The constructor turns a
 * mixed list of MediaWrapper and ImageItem objects into CheckState rows, inserts ad placeholders
 * and seeds the running totals of checked files and bytes. getView reuses rows through ViewHolder,
 * and SetValue binds text, icon and listeners. Checkbox taps update checkCount and checkedfilesize
 * and report both through the sendData callback. Thumbnails come from Picasso, with decoded or
 * cached bitmaps and static icons as fallbacks.
 */
package com.dalsafen.cleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.VideoRequestHandler;
import com.android.systemoptimizer.util.IsFileDocument;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalsafen.duplicatefilescleaner.CustomRecyclerAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class WhatsAppMediaAdapter extends BaseAdapter {
	Context context;
	/**
	 * Rows shown by the adapter, ad placeholders included; null until FillList builds it in the
	 * constructor.
	 */
	ArrayList<CheckState> checklist = null;
	sendData Sobj;
	/**
	 * Number of checked file rows, kept in step with checklist by FillList and the checkbox
	 * listener and clamped at zero there.
	 */
	public int checkCount=0;
	/**
	 * Sum in bytes of the sizes of checked file rows, maintained together with checkCount and
	 * reported with it through Sobj.
	 */
	public long checkedfilesize=0;
	/**
	 * Edge length in pixels for image thumbnails; the 50 here is replaced by getTumbnailSize
	 * before any row is bound.
	 */
	int thumbSize=50;
	/**
	 * Video thumbnails keyed by file path, filled only from the Picasso error path; a null result
	 * is stored too, so containsKey stays true and that path is not decoded again. Entries are
	 * never removed while the adapter lives.
	 */
	HashMap<String, Bitmap> cathBitmap=new HashMap<String, Bitmap>();
	VideoRequestHandler videoRequestHandler;
	Picasso picassoInstance;
	/**
	 * Static, so it outlives any single adapter and is built only once per process.
	 */
	private static Picasso sharedPicasso;
	NativeAdLoader nativeAdLoader;
	/**
	 * One Picasso instance, built on the application context, is shared by all adapters so that
	 * video paths can be loaded through VideoRequestHandler.
	 */
	public WhatsAppMediaAdapter(Context context, sendData refobj, ArrayList<Object> mlist, boolean checkAll,
			NativeAdLoader nativeAdLoader) {
		super();
		Sobj = refobj;
		this.context=context;
		this.nativeAdLoader=nativeAdLoader;
		// Sets thumbSize here, before FillList runs and before any row can be bound.
		getTumbnailSize();
		videoRequestHandler = new VideoRequestHandler();
		if (sharedPicasso == null) {
			// Built on the application context because the static field keeps this instance alive
			// beyond the activity that created the adapter.
			sharedPicasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
		}
		picassoInstance = sharedPicasso;
		FillList(mlist, checkAll);
	}

	@Override
	public int getCount() {
		// Counts ad placeholder rows as well as file rows.
		return checklist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CheckState wrapper, not the underlying MediaWrapper or ImageItem.
		return checklist.get(position);
	}

	/**
	 * Gives direct access to the live list, so callers see isChecked changes made by checkbox
	 * taps.
	 */
	ArrayList<CheckState> getList() {
		return checklist;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view carries its ViewHolder in its tag, so findViewById runs only on first
		// inflation; SetValue must still rebind every field because the view may last have shown
		// another position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.whatsapp_listitem, null);
			holder = new ViewHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SetValue(holder, position);
		return convertView;
	}

	private void SetValue(final ViewHolder holder, final int position) {
		if (!checklist.get(position).obj.isAd) {
			holder.nativeAdTemplate.setVisibility(View.GONE);
			holder.linearmain.setVisibility(View.VISIBLE);
			// MediaWrapper takes precedence over ImageItem. holder.filepath is stored here because
			// the click, long-click and thumbnail code read it later.
			if(checklist.get(position).obj.mediaWrapper!=null) {
				MediaWrapper bean = checklist.get(position).obj.mediaWrapper;
				holder.title.setText(bean.getFileName());
				String readableFileSize = GlobalMethods.readableFileSize(bean.getFilesize());
				holder.subtitle.setText(readableFileSize);
				holder.subtitle2.setText(bean.getFileLastModified());
				holder.filepath = bean.getFilePath();
			} else if(checklist.get(position).obj.imageItem!=null) {
				ImageItem bean = checklist.get(position).obj.imageItem;
				holder.title.setText(bean.fileName);
				String readableFileSize = GlobalMethods.readableFileSize(bean.size);
				holder.subtitle.setText(readableFileSize);
				holder.subtitle2.setText(bean.fileLastModified);
				holder.filepath = bean.filePath;
			}
			// SetBitmap reads holder.filepath, so it has to run after the assignment above.
			SetBitmap(position, holder);
			// The state is restored before the listener is attached, and the listener is an
			// OnClickListener. Because of this, setting the state here never changes the totals;
			// only user taps do.
			holder.checkBox.setChecked(checklist.get(position).isChecked);
			holder.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// By the time onClick runs the box has already toggled, so isChecked is the
					// new state. Example: with 3 rows checked totalling 5,000,000 bytes,
					// unchecking a 2,000,000-byte file reports 2 and 3,000,000.
					if (cb.isChecked()) {
						cb.setChecked(true);
						checklist.get(position).isChecked = true;
						checkCount++;
						if(checklist.get(position).obj.mediaWrapper!=null) {
							MediaWrapper bean = checklist.get(position).obj.mediaWrapper;
							checkedfilesize += bean.getFilesize();
						} else if(checklist.get(position).obj.imageItem!=null) {
							ImageItem bean = checklist.get(position).obj.imageItem;
							checkedfilesize += bean.size;
						}
					} else {
						cb.setChecked(false);
						checklist.get(position).isChecked = false;
						checkCount--;
						if(checklist.get(position).obj.mediaWrapper!=null) {
							MediaWrapper bean = checklist.get(position).obj.mediaWrapper;
							checkedfilesize -= bean.getFilesize();
						} else if(checklist.get(position).obj.imageItem!=null) {
							ImageItem bean = checklist.get(position).obj.imageItem;
							checkedfilesize -= bean.size;
						}
					}
					// Clamping keeps the reported values from going negative when they drift below
					// zero.
					if (checkCount < 0) {
						checkCount = 0;
					}
					if (checkedfilesize < 0) {
						checkedfilesize = 0;
					}
					Sobj.sendbackData(checkCount, checkedfilesize);
					// Rebinds the visible rows so every checkbox reflects checklist after the
					// change.
					notifyDataSetChanged();
				}
			});
			holder.linearmain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openFile(holder.filepath);
				}
			});
			// Returning true consumes the long press, so the plain click that opens the file does
			// not fire as well.
			holder.linearmain.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					openFileDetail(holder);
					return true;
				}
			});

		} else {
			// Without a loader, or when no ad is available, both views are hidden and the
			// placeholder row shows nothing.
			if (nativeAdLoader == null) {
				holder.nativeAdTemplate.setVisibility(View.GONE);
				holder.linearmain.setVisibility(View.GONE);
			} else {
				try {
					NativeAd nativeAd = nativeAdLoader.getNativeAd();
					if (nativeAd != null) {
						holder.nativeAdTemplate.setVisibility(View.VISIBLE);
						holder.linearmain.setVisibility(View.GONE);
						// Raised so the ad template draws above the hidden file layout in the
						// shared row.
						holder.nativeAdTemplate.bringToFront();
						holder.nativeAdTemplate.setNativeAd(nativeAd);
					} else {
						holder.nativeAdTemplate.setVisibility(View.GONE);
						holder.linearmain.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The dialog shows the title, size and date text already bound to the row's views rather than
	 * reading them from the file again.
	 */
	protected void openFileDetail(final ViewHolder holder) {
		final String filePath = holder.filepath;
		final File selectedFile = new File(filePath);
		((Activity) context).runOnUiThread(new Runnable() {
			@SuppressLint("InflateParams")
			@Override
			public void run() {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				final View dialoglayout = inflater.inflate(R.layout.whatsapp_file_detail, null);
				final AlertDialog builder = new AlertDialog.Builder(context).create();
				builder.setView(dialoglayout);
				// Not cancelable, so only the details button closes it; the share button leaves
				// the dialog open.
				builder.setCancelable(false);
				builder.show();
				LinearLayout holder_main_img = (LinearLayout) dialoglayout.findViewById(R.id.app_name);
				holder_main_img.setBackgroundColor(GlobalMethods.GetThemeColorCode());
				ImageView file_logo = (ImageView) dialoglayout.findViewById(R.id.file_logo);
				TextView app_name = (TextView) dialoglayout.findViewById(R.id.msg);
				app_name.setText(context.getResources().getString(R.string.details));

				TextView file_name = (TextView) dialoglayout.findViewById(R.id.file_name);
				TextView filepathtxt = (TextView) dialoglayout.findViewById(R.id.filepath);
				TextView filesizetxt = (TextView) dialoglayout.findViewById(R.id.filesize);
				TextView filemodified = (TextView) dialoglayout.findViewById(R.id.filemodified);
				Button details = (Button) dialoglayout.findViewById(R.id.details);
				Button share = (Button) dialoglayout.findViewById(R.id.share);

				file_name.setGravity(Gravity.LEFT);
				filesizetxt.setGravity(Gravity.LEFT);
				filepathtxt.setGravity(Gravity.LEFT);
				filemodified.setGravity(Gravity.LEFT);
				// Each line pairs a bold label from resources with the value copied from the row,
				// so size and date appear exactly as formatted in the list.
				file_name.setText(Html.fromHtml("<font color=#ff7800><b>" + context.getResources().getString(R.string.filename) + "</font></b> <font color=#535353>" + holder.title.getText().toString() + "</font>"));
				filepathtxt.setText(Html.fromHtml("<font color=#ff7800><b>" + context.getResources().getString(R.string.filepath) + "</font></b> <font color=#535353>" + filePath + "</font>"));
				filesizetxt.setText(Html.fromHtml("<font color=#ff7800><b>" + context.getResources().getString(R.string.filesize) + "</font></b> <font color=#535353>" + holder.subtitle.getText().toString() + "</font>"));
				filemodified.setText(Html.fromHtml("<font color=#ff7800><b>" + context.getResources().getString(R.string.lastmodifydate) + "</font></b> <font color=#535353>" + holder.subtitle2.getText().toString().trim() + "</font>"));

				details.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

				share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareItNow(holder.filepath);
					}
				});
			}
		});
	}

	protected void openFile(String filepath) {
		try {
			File file = new File(filepath);
			// Any exception from resolving or launching the file is logged and swallowed, so a
			// failed open leaves the list usable.
			GlobalMethods.ExecuteFile(file, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ShareItNow(String filepath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		File file = new File(filepath);
		Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		String filename = file.getName();
		try {
			// The encoded name is used only for the MIME lookup below. Replacing "+" with "%20"
			// keeps encoded spaces in URL form for the extension parser.
			filename = URLEncoder.encode(filename, "UTF-16").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			String mime = CustomRecyclerAdapter.getMimeType(filename);
			if (mime == null) {
				share.setType("text/html");
			} else {
				if (mime.contains("audio")) {
					share.setType("audio/*");
				} else if (mime.contains("video")) {
					share.setType("video/*");
				} else if (mime.contains("image")) {
					share.setType("image/jpeg");
				} else {
					boolean filechkDoc = new IsFileDocument().filechkDoc(new File(file.getName()));
					if (filechkDoc) {
						share.setType(mime);
					} else {
						share.setType("text/html");
					}
				}
			}
			// The grant flags let the receiving app read the content URI; without them the chosen
			// app could not open it.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.sharevia_alert)));
		} catch (Exception ex) {
			// On any failure while choosing a type or launching, one retry is made with the
			// text/html type.
			ex.printStackTrace();
			try {
				share.setType("text/html");
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.sharevia_alert)));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Takes the extension from the name with getFileExtensionFromUrl and maps it through
	 * MimeTypeMap. Example: "photo.jpg" gives "jpg" and then "image/jpeg"; an unknown or missing
	 * extension gives null.
	 */
	public String getMimeType(String fileName) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
		if (extension != null) {
			return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return null;
	}

	/**
	 * Chooses the row icon from the MIME type of the file name. Audio gets a static icon and video
	 * loads through the custom Picasso scheme, falling back to a cached thumbnail. Images load
	 * through Picasso, falling back to a direct decode. Anything else gets a document or
	 * other-file icon.
	 */
	private void SetBitmap(int position, final ViewHolder holder) {
		try {
			final String filepath = holder.filepath;
			String mimeType = null;
			if(checklist.get(position).obj.mediaWrapper!=null) {
				// Lower-casing lets names such as "IMG.JPG" match MimeTypeMap's lowercase
				// extension table.
				mimeType = getMimeType(URLEncoder.encode(checklist.get(position).obj.mediaWrapper.getFileName(), "UTF-16").replace("+", "%20").toLowerCase());
			} else if(checklist.get(position).obj.imageItem!=null) {
				mimeType = getMimeType(URLEncoder.encode(checklist.get(position).obj.imageItem.fileName, "UTF-16").replace("+", "%20").toLowerCase());
			}

			if (mimeType == null) {
				mimeType = "*/*";
			}
			if (mimeType.contains("audio")) {
				holder.icon.setImageResource(R.drawable.scanresult_music_icon);
			} else if (mimeType.contains("video")) {
				try {
					// The "scheme:path" string is routed by Picasso to the VideoRequestHandler
					// registered on sharedPicasso, which produces the frame.
					picassoInstance.load((videoRequestHandler.SCHEME_VIEDEO + ":" + filepath)).into(holder.icon, new Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError(Exception ex) {
							try {
								// Falls back to a MediaStore MINI_KIND thumbnail via the
								// per-adapter cache, and to a generic video icon if that is null
								// or throws.
								Bitmap initCacheBitmap = initCacheBitmap(filepath);
								if (initCacheBitmap!=null) {
									holder.icon.setImageBitmap(initCacheBitmap);
								} else {
									holder.icon.setImageResource(R.drawable.video_file);
								}
							} catch (Exception ex1) {
								ex1.printStackTrace();
								holder.icon.setImageResource(R.drawable.video_file);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					holder.icon.setImageResource(R.drawable.scanresult_video_icon);
				}
			} else if (mimeType.contains("image")) {
				// Uses the global Picasso.get() rather than picassoInstance; the placeholder shows
				// until the load finishes, and the result is center-cropped to a thumbSize square.
				Picasso.get().load(new File(filepath)).placeholder(R.drawable.scanresult_image_icon).resize(thumbSize, thumbSize).centerCrop().into(holder.icon, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(Exception e) {
						try {
							Bitmap bitmap = null;
							try {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// Decodes the full file and scales it to a fixed 50x50,
								// independent of thumbSize. If decoding returns null,
								// createScaledBitmap throws and the generic image icon is used.
								bitmap = BitmapFactory.decodeFile(filepath, options);
								bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
								holder.icon.setImageBitmap(bitmap);
							} catch (Exception ee) {
								e.printStackTrace();
								holder.icon.setImageResource(R.drawable.scanresult_image_icon);
							}
						} catch (Throwable e1) {
							try {
								throw e1;
							} catch (Exception throwable) {
								e.printStackTrace();
								holder.icon.setImageResource(R.drawable.scanresult_image_icon);
							}
						}
					}
				});

			} else {
				// Files outside the three media families are classed by IsFileDocument on the full
				// path.
				boolean filechkDoc = new IsFileDocument().filechkDoc(new File(filepath));
				if (filechkDoc) {
					holder.icon.setImageResource(R.drawable.scanresult_document_icon);
				} else {
					holder.icon.setImageResource(R.drawable.scanresult_otherfiles_icon);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the path up in cathBitmap first; on a miss it creates the thumbnail, stores it even
	 * when null and returns it.
	 */
	private Bitmap initCacheBitmap(String filepath) {
		if (cathBitmap.containsKey(filepath)) {
			return cathBitmap.get(filepath);
		} else {
			Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Images.Thumbnails.MINI_KIND);
			cathBitmap.put(filepath, createVideoThumbnail);
			return createVideoThumbnail;
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void FillList(ArrayList<Object> mlist, boolean checkAll) {
		checkCount=0;
		checkedfilesize=0;
		checklist = new ArrayList<CheckState>();
		for (int i = 0; i < mlist.size(); i++) {
			// an ad placeholder goes before every fifth item
			if(mlist.get(i) instanceof MediaWrapper) {
				if (i % 5 == 0 && i!=0) {
					checklist.add(new CheckState(new ListThing(true, (MediaWrapper) null), false));
				}
				checklist.add(new CheckState(new ListThing(false, (MediaWrapper) mlist.get(i)), checkAll));
			} else if(mlist.get(i) instanceof ImageItem) {
				if (i % 5 == 0 && i!=0) {
					checklist.add(new CheckState(new ListThing(true, (ImageItem) null), false));
				}
				checklist.add(new CheckState(new ListThing(false, (ImageItem) mlist.get(i)), checkAll));
			}

			// Totals are seeded only when every file row starts checked, matching the isChecked
			// value given to each file row above.
			if (checkAll) {
				if (mlist.get(i) instanceof MediaWrapper || mlist.get(i) instanceof ImageItem) checkCount++;
				if(mlist.get(i) instanceof MediaWrapper) {
					MediaWrapper bean = (MediaWrapper) mlist.get(i);
					checkedfilesize += bean.getFilesize();
				} else if(mlist.get(i) instanceof ImageItem) {
					ImageItem bean = (ImageItem) mlist.get(i);
					checkedfilesize += bean.size;
				}
			}
		}
	}

	/**
	 * Receives the checked row count and byte total after each checkbox tap.
	 */
	interface sendData {
		void sendbackData(int checkCount,long filesizecount);
	}

	@SuppressWarnings("deprecation")
	class ViewHolder {
		public ViewHolder(View row, int position) {
			linearmain=(LinearLayout)row.findViewById(R.id.linearmain);
			title = (TextView) row.findViewById(R.id.title);
			subtitle = (TextView) row.findViewById(R.id.subtitle);
			subtitle2 = (TextView) row.findViewById(R.id.subtitle2);
			icon = (ImageView) row.findViewById(R.id.icon);
			checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			nativeAdTemplate = (TemplateView) row.findViewById(R.id.template_small_ad);
		}

		TemplateView nativeAdTemplate;
		LinearLayout linearmain;
		TextView title, subtitle, subtitle2;
		ImageView icon;
		CheckBox checkBox;
		String filepath = null;
	}

	/**
	 * Pairs a row's content with its selection state; ad placeholder rows keep isChecked false.
	 */
	class CheckState {
		ListThing obj;
		boolean isChecked;
		public CheckState(ListThing obj, boolean isChecked) {
			super();
			this.obj = obj;
			this.isChecked = isChecked;
		}
	}

	/**
	 * Picks a base size per screen density bucket, multiplies it by GlobalMethods.returnScale and
	 * truncates to int. For example, DENSITY_XHIGH uses 120 times the scale. Densities not listed
	 * fall back to the medium base of 50.
	 */
	private void getTumbnailSize() {
		if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_MEDIUM) {
			thumbSize = (int) (50 * GlobalMethods.returnScale(context));
		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_420) {
			thumbSize = (int) (70 * GlobalMethods.returnScale(context));

		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_HIGH) {
			thumbSize = (int) (100 * GlobalMethods.returnScale(context));

		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_XHIGH) {
			thumbSize = (int) (120 * GlobalMethods.returnScale(context));

		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_XXHIGH) {
			thumbSize = (int) (150 * GlobalMethods.returnScale(context));

		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_560) {
			thumbSize = (int) (180 * GlobalMethods.returnScale(context));

		} else if (GlobalMethods.returnDensity(context) == DisplayMetrics.DENSITY_XXXHIGH) {
			thumbSize = (int) (210 * GlobalMethods.returnScale(context));
		} else {
			thumbSize = (int) (50 * GlobalMethods.returnScale(context));
		}
	}

}
