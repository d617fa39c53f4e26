/*
 * Shows a list of picture books three to a row, where each slot has a cover and either a download
 * button or a play-status label. getView binds the three slots of a row from list indices
 * position*3 to position*3+2. A slot shows the download button while the book's audio file is
 * missing under localPath, and otherwise a status label plus a cover click that opens the player.
 * A download click builds a DownloadUtil whose listener shows percent progress; when the download
 * ends, the listener stores the book through DownlaodSqlTool, unzips it, marks it downloaded and
 * asks the owning activity to refresh. Listeners compare the ViewHolder's row with the position
 * they were made for, so a recycled row is not overwritten by a download started from an earlier
 * row.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.DownloadUtil;
import com.veltedor.babyplan.download.PlayingCartoonActivity;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.ui.BabyCartoonContextActivity;
import com.veltedor.babyplan.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ========================================= 描    述: 我的绘本界面的Adapter的ViewHolder模式
 * =========================================
 */
public class BabyMyCartoonThemeAdapter extends BaseAdapter {

	/**
	 * Books in display order; the constructor replaces this with the caller's list without
	 * copying, so clear() empties the caller's list too.
	 */
	private List<CartoonEn> list = new ArrayList<CartoonEn>();
	/**
	 * Owning activity: it is used to inflate rows and start the player, and its onReshUI is called
	 * after each finished download.
	 */
	private BabyCartoonContextActivity context;
	private DisplayImageOptions options;// 封面的UIL配置
	/**
	 * Records finished downloads; it is used only by insertCartoonToDb.
	 */
	private DownlaodSqlTool sqlTool;
	/**
	 * Root folder for downloads: each book's zip is saved here as <spell>.zip and unzipped into
	 * the subfolder <spell>, where getView looks for <spell>_audio.mp3 to decide whether the book
	 * is downloaded.
	 */
	private String localPath;
	/**
	 * Holds the download most recently started by a click; each click replaces it with a new
	 * DownloadUtil.
	 */
	private DownloadUtil mDownloadUtil;
	private boolean isPause = true;
	SharedPreferences spf;

	// 利用构造方法传入list
	public BabyMyCartoonThemeAdapter(List<CartoonEn> list,
			BabyCartoonContextActivity context) {
		this.list = list;
		this.context = context;
		// 封面图片的UIL配置
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		// Zip的下载存放在SD卡上的地址
		localPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/BaobeiDeDown/huiben";
		// 下载到本地后要插入数据库
		sqlTool = new DownlaodSqlTool(context);
	}

	/** 清除本适配器中存放的数据 */
	public void clear() {
		list.clear();
	}

	// 返回Adapter中的行数
	@Override
	public int getCount() {
		// 三个为一组画出cartoon
		return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
	}

	// 依照position获取list的item项
	@Override
	public Object getItem(int position) {
		// Returns only the first book of the row, because position counts rows of three, as in
		// getCount.
		return list.get(position * 3);
	}

	// 获取list的Item项的ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row: books position*3, +1 and +2, each slot only if its index is below
	 * list.size(). For example, with 7 books getCount gives 3 rows (7 % 3 = 1, so 7 / 3 + 1), and
	 * row 2 shows only index 6 while slots 2 and 3 are hidden.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up once per new row view; recycled views reuse the holder
		// kept in the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_babymycartoon_theme, null);
			holder.cartoon_pic1 = (ImageView) view
					.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2 = (ImageView) view
					.findViewById(R.id.cartoon_huiben_pic2);
			holder.cartoon_pic3 = (ImageView) view
					.findViewById(R.id.cartoon_huiben_pic3);

			holder.cartoon_huiben_num1 = (TextView) view
					.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_huiben_num2 = (TextView) view
					.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_huiben_num3 = (TextView) view
					.findViewById(R.id.cartoon_huiben_num3);

			// 下载绘本
			holder.cartoon_huiben_download = (ImageView) view
					.findViewById(R.id.cartoon_huiben_download);
			holder.cartoon_huiben_download2 = (ImageView) view
					.findViewById(R.id.cartoon_huiben_download2);
			holder.cartoon_huiben_download3 = (ImageView) view
					.findViewById(R.id.cartoon_huiben_download3);

			// 下载显示进度和百分比
			holder.cartoon_huiben_rela_bg1 = (RelativeLayout) view
					.findViewById(R.id.cartoon_huiben_rela_bg);
			holder.cartoon_huiben_rela_bg2 = (RelativeLayout) view
					.findViewById(R.id.cartoon_huiben_rela_bg2);
			holder.cartoon_huiben_rela_bg3 = (RelativeLayout) view
					.findViewById(R.id.cartoon_huiben_rela_bg3);

			holder.cartoon_huiben_check_tv1 = (TextView) view
					.findViewById(R.id.cartoon_huiben_check_tv1);
			holder.cartoon_huiben_check_tv2 = (TextView) view
					.findViewById(R.id.cartoon_huiben_check_tv2);
			holder.cartoon_huiben_check_tv3 = (TextView) view
					.findViewById(R.id.cartoon_huiben_check_tv3);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Overlays are hidden only when the holder switches to another row. Because row starts at
		// -1, the first bind always resets them, while rebinding the same row keeps a running
		// download's overlay visible.
		if (holder.row != position) {
			holder.cartoon_huiben_rela_bg1.setVisibility(View.GONE);
			holder.cartoon_huiben_rela_bg2.setVisibility(View.GONE);
			holder.cartoon_huiben_rela_bg3.setVisibility(View.GONE);
			// The download listeners compare against this value to learn whether the slot views
			// still belong to their book.
			holder.row = position;
		}

		// 封面的Url加载
		ImageLoader.getInstance().displayImage(list.get(position * 3).coverUrl,
				holder.cartoon_pic1, options);

		// 判断本地有没有这本书，没有说明没有下载要显示“下载”的按钮，如果有说明已经下载到本地了，要显示播放状态
		File basePath = new File(localPath + "/" + list.get(position * 3).spell
				+ "/" + list.get(position * 3).spell + "_audio" + ".mp3");
		// No audio file means the book has not been unzipped here, so the slot offers a download
		// instead of the play status.
		if (!basePath.exists()) {
			// 下载按钮可见
			holder.cartoon_huiben_download.setVisibility(View.VISIBLE);
			// 显示未读状态的图片不可见
			holder.cartoon_huiben_num1.setVisibility(View.GONE);
			// A recycled view may still carry the play listener of a downloaded book; clearing it
			// stops a click on this cover from opening the player.
			holder.cartoon_pic1.setOnClickListener(null);
			holder.cartoon_huiben_download
					.setOnClickListener(new OnClickListener() {

						// Each click starts a new download of the book's zipUrl, saved as
						// <spell>.zip under localPath, and replaces the mDownloadUtil field.
						@Override
						public void onClick(View arg0) {
							// 开始下载这本绘本的zip
							mDownloadUtil = new DownloadUtil(
									6, localPath, list
											.get(position * 3).spell
											+ ".zip", list.get(position * 3).zipUrl,
									context);
							mDownloadUtil
									.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

										private int max;

										@Override
										public void downloadStart(int max) {
											// The total is kept in this listener's field so
											// downloadProgress can read it. downloadStart must
											// therefore run before any progress call for this slot.
											this.max = max;
											// The holder may show another row by now.
											if (holder.row != position) {
												return;
											}
											// 开始下载，就把下载按钮去掉，显示进度
											holder.cartoon_huiben_download
													.setVisibility(View.GONE);
											// 显示遮罩图片进度条
											holder.cartoon_huiben_rela_bg1
													.setVisibility(View.VISIBLE);
										}

										@Override
										public void downloadProgress(
												int currentSize) {
											// Progress for a row the holder no longer shows is
											// dropped, so the percent is never written into
											// another book's overlay.
											if (holder.row != position) {
												return;
											}
											// 显示当前进度及百分比 (in long: in int a zip above 21,474,836 bytes overflows)
											holder.cartoon_huiben_check_tv1
													.setText(currentSize * 100L
															/ max + "%");
										}

										// The database insert and the unzip run whatever row the
										// holder shows; only the view changes are skipped once the
										// holder has moved on.
										@Override
										public void downloadEnd() {
											// 插入数据库
											insertCartoonToDb(position * 3);
											if (holder.row == position) {
											// 隐藏下载按钮
											holder.cartoon_huiben_download
													.setVisibility(View.GONE);
											// 隐藏遮罩图片进度条
											holder.cartoon_huiben_rela_bg1
													.setVisibility(View.GONE);
											// 显示未读状态图片
											holder.cartoon_huiben_num1
													.setVisibility(View.VISIBLE);
											// The label background is drawn partly transparent,
											// alpha 92 out of 255, the same as in the downloaded
											// branch below.
											holder.cartoon_huiben_num1
													.getBackground().setAlpha(
															92);
											holder.cartoon_huiben_num1
													.setText("未读");
											}

											// 解压下载下来的绘本，并存于/BaobeiDeDown/huiben/下
											FileUtils
													.unZipFile(
															context,
															localPath
																	+ "/"
																	+ list.get(position * 3).spell
																	+ ".zip",
															localPath
																	+ "/"
																	+ list.get(position * 3).spell);
											// The entry is marked downloaded, and the activity's
											// onReshUI is called, only after unZipFile returns.
											list.get(position * 3).isDownLoad = 1;
											context.onReshUI();
										}
									});
							mDownloadUtil.start();
						}
					});
		} else {
			// 隐藏下载按钮
			holder.cartoon_huiben_download.setVisibility(View.GONE);
			// 显示状态图片
			holder.cartoon_huiben_num1.setVisibility(View.VISIBLE);
			holder.cartoon_huiben_num1.getBackground().setAlpha(92);
			// 显示这本绘本的播放状态
			holder.cartoon_huiben_num1
					.setText(list.get(position * 3).playStatus);
			// Only downloaded books get a cover click; it starts PlayingCartoonActivity with the
			// book's playTimes, spell and articleId as extras.
			holder.cartoon_pic1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The values are read from the list at click time, not at bind time, so they
					// reflect any change made to the entry since the row was drawn.
					String progress = list.get(position * 3).playTimes;
					String spell = list.get(position * 3).spell;
					String articleId = list.get(position * 3).articleId;
					Intent intentPic = new Intent(context,
							PlayingCartoonActivity.class);
					intentPic.putExtra("playTimes", progress);
					intentPic.putExtra("spell", spell);
					intentPic.putExtra("articleId", articleId);
					intentPic
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intentPic);
				}
			});
		}
		// This index check and the one below must match, so a missing second book hides its cover
		// and its download views.
		if (position * 3 + 1 < list.size()) {
			// 复用的行可能曾被隐藏过
			holder.cartoon_pic2.setVisibility(View.VISIBLE);
			// 封面的Url加载
			ImageLoader.getInstance().displayImage(
					list.get(position * 3 + 1).coverUrl, holder.cartoon_pic2,
					options);
		} else {
			holder.cartoon_pic2.setVisibility(View.GONE);
		}
		// 判断本地有没有这本书，没有说明没有下载要显示“下载”的按钮，如果有说明已经下载到本地了，要显示播放状态
		if (position * 3 + 1 < list.size()) {
			File basePath2 = new File(localPath + "/"
					+ list.get(position * 3 + 1).spell + "/"
					+ list.get(position * 3 + 1).spell + "_audio" + ".mp3");
			// The second slot makes the same download-or-play choice as the first, on index
			// position*3+1.
			if (!basePath2.exists()) {
				// 下载按钮可见
				holder.cartoon_huiben_download2.setVisibility(View.VISIBLE);
				// 显示未读状态图片不可见
				holder.cartoon_huiben_num2.setVisibility(View.GONE);
				holder.cartoon_huiben_download2
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// 开始下载这本绘本的zip
								mDownloadUtil = new DownloadUtil(
										6, localPath,
										list.get(position * 3 + 1).spell
												+ ".zip",
										list.get(position * 3 + 1).zipUrl,
										context);
								mDownloadUtil
										.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

											private int max;

											@Override
											public void downloadStart(int max) {
												// The total is saved before the row check so that,
												// if the holder later shows this row again, progress
												// calls still have a divisor.
												this.max = max;
												if (holder.row != position) {
													return;
												}
												// 开始下载，就把下载按钮去掉，显示进度
												holder.cartoon_huiben_download2
														.setVisibility(View.GONE);
												// 显示遮罩图片进度条
												holder.cartoon_huiben_rela_bg2
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void downloadProgress(
													int currentSize) {
												if (holder.row != position) {
													return;
												}
												// 显示当前进度及百分比
												holder.cartoon_huiben_check_tv2
														.setText(currentSize
																* 100L / max
																+ "%");
											}

											// The book is found again by its index into list, so
											// the list must keep the same order until the download
											// ends.
											@Override
											public void downloadEnd() {
												// 插入数据库
												insertCartoonToDb(position * 3 + 1);
												if (holder.row == position) {
												// 隐藏下载按钮
												holder.cartoon_huiben_download2
														.setVisibility(View.GONE);
												// 隐藏遮罩图片进度条
												holder.cartoon_huiben_rela_bg2
														.setVisibility(View.GONE);
												// 显示未读状态图片
												holder.cartoon_huiben_num2
														.setVisibility(View.VISIBLE);
												holder.cartoon_huiben_num2
														.getBackground()
														.setAlpha(92);
												holder.cartoon_huiben_num2
														.setText("未读");
												}

												// 解压下载下来的绘本，并存于/BaobeiDeDown/huiben/下
												FileUtils
														.unZipFile(
																context,
																localPath
																		+ "/"
																		+ list.get(position * 3 + 1).spell
																		+ ".zip",
																localPath
																		+ "/"
																		+ list.get(position * 3 + 1).spell);
												list.get(position * 3 + 1).isDownLoad = 1;
												context.onReshUI();
											}
										});
								mDownloadUtil.start();
							}

						});
			} else {
				// 隐藏下载按钮
				holder.cartoon_huiben_download2.setVisibility(View.GONE);
				// 显示状态图片
				holder.cartoon_huiben_num2.setVisibility(View.VISIBLE);
				holder.cartoon_huiben_num2.getBackground().setAlpha(92);
				// 显示这本绘本的播放状态
				holder.cartoon_huiben_num2.setText(list.get(position * 3 + 1).playStatus);
				ImageLoader.getInstance().displayImage(
						list.get(position * 3 + 1).coverUrl, holder.cartoon_pic2,
						options);
				// Clicking a downloaded second book opens the player with that entry's extras,
				// read at click time.
				holder.cartoon_pic2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String progress = list.get(position * 3 + 1).playTimes;
						String spell = list.get(position * 3 + 1).spell;
						String articleId = list.get(position * 3 + 1).articleId;
						Intent intentPic = new Intent(context,
								PlayingCartoonActivity.class);
						intentPic.putExtra("playTimes", progress);
						intentPic.putExtra("spell", spell);
						intentPic.putExtra("articleId", articleId);
						intentPic
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(intentPic);
					}
				});
			}
		} else {
			// With no second book, every view of the slot is hidden, so a recycled row keeps none
			// of a previous book's state.
			holder.cartoon_huiben_download2.setVisibility(View.GONE);
			holder.cartoon_huiben_num2.setVisibility(View.GONE);
			holder.cartoon_huiben_rela_bg2.setVisibility(View.GONE);
		}

		if (position * 3 + 2 < list.size()) {
			// 复用的行可能曾被隐藏过
			holder.cartoon_pic3.setVisibility(View.VISIBLE);
			// 封面的Url加载
			ImageLoader.getInstance().displayImage(
					list.get(position * 3 + 2).coverUrl, holder.cartoon_pic3,
					options);
		} else {
			holder.cartoon_pic3.setVisibility(View.GONE);
		}
		// 判断本地有没有这本书，没有说明没有下载要显示“下载”的按钮，如果有说明已经下载到本地了，要显示播放状态
		if (position * 3 + 2 < list.size()) {
			// The third slot uses the same audio-file check, on index position*3+2.
			File basePath3 = new File(localPath + "/"
					+ list.get(position * 3 + 2).spell + "/"
					+ list.get(position * 3 + 2).spell + "_audio" + ".mp3");
			if (!basePath3.exists()) {
				// 下载按钮可见
				holder.cartoon_huiben_download3.setVisibility(View.VISIBLE);
				// 显示未读状态图片不可见
				holder.cartoon_huiben_num3.setVisibility(View.GONE);
				holder.cartoon_huiben_download3
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// 开始下载这本绘本的zip
								mDownloadUtil = new DownloadUtil(
										6, localPath,
										list.get(position * 3 + 2).spell
												+ ".zip",
										list.get(position * 3 + 2).zipUrl,
										context);
								mDownloadUtil
										.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

											private int max;

											@Override
											public void downloadStart(int max) {
												this.max = max;
												if (holder.row != position) {
													return;
												}
												// 开始下载，就把下载按钮去掉，显示进度
												holder.cartoon_huiben_download3
														.setVisibility(View.GONE);
												// 显示遮罩图片进度条
												holder.cartoon_huiben_rela_bg3
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void downloadProgress(
													int currentSize) {
												if (holder.row != position) {
													return;
												}
												// 显示当前进度及百分比
												holder.cartoon_huiben_check_tv3
														.setText(currentSize
																* 100L / max
																+ "%");
											}

											// As for the other slots, the database insert and
											// unzip happen even if the holder now shows another
											// row.
											@Override
											public void downloadEnd() {
												// 插入数据库
												insertCartoonToDb(position * 3 + 2);
												if (holder.row == position) {
												// 隐藏下载按钮
												holder.cartoon_huiben_download3
														.setVisibility(View.GONE);
												// 隐藏遮罩图片进度条
												holder.cartoon_huiben_rela_bg3
														.setVisibility(View.GONE);
												// 显示未读状态图片
												holder.cartoon_huiben_num3
														.setVisibility(View.VISIBLE);
												holder.cartoon_huiben_num3
														.getBackground()
														.setAlpha(92);
												holder.cartoon_huiben_num3
														.setText("未读");
												}

												// 解压下载下来的绘本，并存于/BaobeiDeDown/huiben/下
												FileUtils
														.unZipFile(
																context,
																localPath
																		+ "/"
																		+ list.get(position * 3 + 2).spell
																		+ ".zip",
																localPath
																		+ "/"
																		+ list.get(position * 3 + 2).spell);
												list.get(position * 3 + 2).isDownLoad = 1;
												context.onReshUI();
											}
										});
								mDownloadUtil.start();
							}

						});
			} else {
				// 隐藏下载按钮
				holder.cartoon_huiben_download3.setVisibility(View.GONE);
				// 显示状态图片
				holder.cartoon_huiben_num3.setVisibility(View.VISIBLE);
				holder.cartoon_huiben_num3.getBackground().setAlpha(92);
				// 显示这本绘本的播放状态
				holder.cartoon_huiben_num3
						.setText(list.get(position * 3 + 2).playStatus);
				ImageLoader.getInstance().displayImage(
						list.get(position * 3 + 2).coverUrl, holder.cartoon_pic3,
						options);
				holder.cartoon_pic3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String progress = list.get(position * 3 + 2).playTimes;
						String spell = list.get(position * 3 + 2).spell;
						String articleId = list.get(position * 3 + 2).articleId;
						Intent intentPic = new Intent(context,
								PlayingCartoonActivity.class);
						intentPic.putExtra("playTimes", progress);
						intentPic.putExtra("spell", spell);
						intentPic.putExtra("articleId", articleId);
						intentPic
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(intentPic);
					}
				});
			}
		} else {
			// With no third book, the same views are hidden as for a missing second book.
			holder.cartoon_huiben_download3.setVisibility(View.GONE);
			holder.cartoon_huiben_num3.setVisibility(View.GONE);
			holder.cartoon_huiben_rela_bg3.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Stores the book at this list index through sqlTool. It first sets totalProgress to the
	 * number of comma-separated entries in playTimes; for example, "2,5,9" gives 3. playTimes must
	 * not be null, because split is called on it.
	 */
	private void insertCartoonToDb(int position) {
		Log.d("zg", "insert succeess");
		CartoonEn cartoonEn = list.get(position);
		String[] playProgress = cartoonEn.playTimes.split(",");
		cartoonEn.totalProgress = playProgress.length;
		sqlTool.insertDownloadCartoon(cartoonEn);
	}

	/**
	 * Caches the views of one row: for each of three slots a cover, a status label, a download
	 * button, a progress overlay and its percent text, plus the row currently bound.
	 */
	static class ViewHolder {
		ImageView cartoon_pic1, cartoon_pic2, cartoon_pic3;

		TextView cartoon_huiben_num1, cartoon_huiben_num2, cartoon_huiben_num3;

		// 下载绘本
		ImageView cartoon_huiben_download, cartoon_huiben_download2,
				cartoon_huiben_download3;

		// 下载显示的进度信息
		RelativeLayout cartoon_huiben_rela_bg1, cartoon_huiben_rela_bg2,
				cartoon_huiben_rela_bg3;
		TextView cartoon_huiben_check_tv1, cartoon_huiben_check_tv2,
				cartoon_huiben_check_tv3;

		// The row these views currently show.
		int row = -1;

	}

}
