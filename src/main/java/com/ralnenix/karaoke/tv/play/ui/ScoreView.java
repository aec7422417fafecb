/*
 * Draws the singing score panel. Each PitchScore passed to setSong is added to a ScoreCalculator,
 * which keeps a backward-linked chain of SingMI nodes for the pitch chart and a running sum and
 * count of scored samples. While singing, the title row shows the latest score. Once a sample
 * reports finish, the summary row with the truncated average and a grade image replace it.
 * setArtist resets the calculator and both score texts before handing the chart its base pitch
 * URL. getTitle and getRating expose the average and the raw sum.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.model.PitchScore;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.tv.ui.widget.ScorePitchView;
import com.audiocnlab.singscore.SingMI;

import java.text.DecimalFormat;

/**
 * 打分页面实现
 */
public class ScoreView extends com.ralnenix.karaoke.impls.ui.widget2.RelativeView implements SongInfo {
  public ScoreView(Context context) {
    super(context);
    disableFocus();
    scoreCalculator = new ScoreCalculator();
    this.setVisibleOrGone(false);
    // The panel spans the screen width and is 400 tall. It starts gone, so the code that owns it
    // must make it visible.
    this.setBounds(0, 0, me.lxw.dtl.view.ScreenAdapter.screenWidth(), 400);
    contentLayout = new com.ralnenix.karaoke.impls.ui.widget2.RelativeView(getContext2());
    contentLayout.setBounds(0, 100, -1, -1);
    this.attachTo(contentLayout);

    pitchView = new com.ralnenix.karaoke.tv.ui.widget.ScorePitchView(context);
    pitchView.setBounds(0, 0, -1, 300);
    pitchView.setBackgroundColor(0x4c000000);
    contentLayout.attachTo(pitchView);

    // 本首歌的分数
    titleLayout = new LinearView(context);
    titleLayout.setVertical(false);
    titleLayout.setId(UiUtils.nextRequestCode());
    titleLayout.setBounds(0, 20, -2, -2);
    titleLayout.requestLayout();

    addChildWithWidth(titleLayout, 14);

    TextWidget titleText = new TextWidget(context);
    titleText.setBounds(20, 15, -2, 100);
    titleText.setSingleLineOnly();
    titleText.setText2(getContext2().getString(R.string.karaoke_score));
    ((TextView) titleText.getView2()).setShadowLayer(2.0f, 2.0f, 2.0f, 0);
    titleText.setTextSize2(50);
    titleText.setTextColor2(0xffffffff);
    titleText.setGravity2(Gravity.CENTER);
    titleLayout.attachTo(titleText);

    scoreText = new TextWidget(context);
    scoreText.setBounds(0, 0, 160, 100);
    scoreText.setText2("100");
    scoreText.setTextSize2(60);
    scoreText.setTextColor2(context.getResources().getColor(R.color.them_color));
    scoreText.setGravity2(Gravity.CENTER);
    titleLayout.attachTo(scoreText);

    // 综合得分
    summaryLayout = new LinearView(context);
    summaryLayout.setVertical(false);
    summaryLayout.setId(UiUtils.nextRequestCode());
    summaryLayout.setBounds(0, 20, -2, 400);
    summaryLayout.requestLayout();
    // The summary row stays gone until a finished sample arrives in setSong.
    summaryLayout.setVisibleOrGone(false);
    addChildWithWidth(summaryLayout, 14);

    gradeView = new ImageWidget(context);
    gradeView.setBounds(600, 140, 476, 226);
    gradeView.setBackgroundResource2(R.drawable.scroe_c);
    gradeView.setVisibleOrGone(false);
    this.attachTo(gradeView);

    TextWidget totalText = new TextWidget(context);
    totalText.setBounds(600, 0, -2, 100);
    totalText.setSingleLineOnly();
    totalText.setText2("本次综合得分:");
    ((TextView) totalText.getView2()).setShadowLayer(2.0f, 2.0f, 2.0f, 0);
    totalText.setTextSize2(50);
    totalText.setTextColor2(0xffffffff);
    totalText.setGravity2(Gravity.CENTER);
    summaryLayout.attachTo(totalText);

    summaryScoreText = new TextWidget(context);
    summaryScoreText.setBounds(10, 0, 200, 100);
    summaryScoreText.setText2("0.00");
    summaryScoreText.setTextSize2(60);
    summaryScoreText.setTextColor2(0xffff0000);
    summaryScoreText.setGravity2(Gravity.CENTER);
    summaryLayout.attachTo(summaryScoreText);
  }

  /**
   * The thresholds use strict greater-than, so 90 maps to scroe_ss and 91 to scroe_sss; 75 falls
   * through to score > 70 and gets scroe_s. Every score of 30 or less, including 0 and negatives,
   * gets scroe_c.
   */
  private void updateGrade(int score) {
    if (score > 90) {
      gradeView.setBackgroundResource2(R.drawable.scroe_sss);
    } else if (score > 80) {
      gradeView.setBackgroundResource2(R.drawable.scroe_ss);
    } else if (score > 70) {
      gradeView.setBackgroundResource2(R.drawable.scroe_s);
    } else if (score > 60) {
      gradeView.setBackgroundResource2(R.drawable.scroe_a);
    } else if (score > 30) {
      gradeView.setBackgroundResource2(R.drawable.scroe_b);
    } else if (score == 0) {
      gradeView.setBackgroundResource2(R.drawable.scroe_c);
    } else {
      gradeView.setBackgroundResource2(R.drawable.scroe_c);
    }
  }

  RelativeView contentLayout;
  //图表的滚动条上面的分数
  ScorePitchView pitchView;
  private LinearView titleLayout;
  public com.ralnenix.karaoke.impls.ui.widget2.TextWidget scoreText;
  private LinearView summaryLayout;
  //打几颗星
  com.ralnenix.karaoke.impls.ui.widget2.ImageWidget gradeView;
  public com.ralnenix.karaoke.impls.ui.widget2.TextWidget summaryScoreText;
  ScoreCalculator scoreCalculator;
  DecimalFormat decimalFormat = new DecimalFormat("#0.00");

  public class ScoreCalculator {
    SingMI lastNode;
    double scoreCount = 0;
    double scoreSum = 0;
    int startPosition = 0, offset = 0;

    /**
     * Node times come from the index alone, with integer division. Index 1 gives Start = base +
     * 20480 / 441 = base + 46 and End = base + 40960 / 441 = base + 92, where base is
     * startPosition + offset. Without a pitch, node.pitch is left as SingMI initialises it.
     */
    private SingMI createNode(final PitchScore pickData, final int index) {
      SingMI node = new SingMI();
      // Multiplying before dividing keeps the remainder out until the last step. index * 20480
      // passes the int range once index exceeds 104857.
      node.Start = startPosition + offset + (index * 2048) * 10 / 441;
      node.End = startPosition + offset + ((index + 1) * 2048) * 10 / 441;
      node.index = index;
      if (pickData.hasPitch()) {
        node.pitch = (short) pickData.getPitch();
      }
      return node;
    }

    public SingMI getLastNode() {
      return lastNode;
    }

    /**
     * 追加一个音高节点并累计分数
     */
    public void append(final PitchScore pickData) {
      // Only the first sample's start position is stored. Later samples ignore their own start and
      // are placed by index after it.
      if (lastNode == null) {
        startPosition = pickData.getStartPosition();
        lastNode = createNode(pickData, 0);
        lastNode.link = null;
      } else {
        SingMI node = createNode(pickData, lastNode.index + 1);
        node.link = lastNode;
        lastNode = node;
      }
      // Pitch-only samples still add a chart node but leave the sum and count, and so the average,
      // unchanged.
      if (pickData.hasScore()) {
        scoreCount++;
        scoreSum += pickData.getScore();
      }
    }

    public double getAverageScore() {
      // With no scored samples the average is 0 rather than a division by zero.
      if ((int) scoreCount <= 0) {
        return 0;
      }
      return scoreSum * 1 / scoreCount;
    }

    float getScoreSum() {
      return (float) scoreSum;
    }
  }

  @Override
  public String getTitle() {
    double average = scoreCalculator.getAverageScore();
    // An average above 99.999 shows as "100"; otherwise it is formatted to two decimals, so 87.456
    // shows as "87.46".
    return average > 99.999 ? "100" : decimalFormat.format(average);
  }

  @Override
  public void setDuration(int duration) {
    pitchView.setPlayPosition(duration);
  }

  @Override
  public void setSong(PitchScore pitchData) {
    scoreCalculator.append(pitchData);
    pitchView.setSingPitch2(scoreCalculator.getLastNode());
    boolean hasScore = pitchData.hasScore();
    int score = pitchData.getScore();
    boolean hasFinish = pitchData.hasFinish();
    // 处理评分与动画显示
    if (hasScore) {
      updateScore(score);
      // The average is cast to int first, so 87.9 shows as "87.00" and is graded as 87.
      updateSummaryScore((int) scoreCalculator.getAverageScore());
    }
    // Visibility is set on every sample, so a sample without finish after a finished one switches
    // back to the title row.
    if (hasFinish) {
      summaryLayout.setVisibleOrGone(true);
      gradeView.setVisibleOrGone(true);
      titleLayout.setVisibleOrGone(false);
    } else {
      summaryLayout.setVisibleOrGone(false);
      gradeView.setVisibleOrGone(false);
      titleLayout.setVisibleOrGone(true);
    }
  }

  @Override
  public void setArtist(String artist) {
    // A new song clears the running sum, count and nodes and resets both score texts before the
    // chart gets the new base pitch URL.
    if (scoreCalculator != null) {
      scoreCalculator.scoreSum = 0;
      scoreCalculator.scoreCount = 0;
      scoreCalculator.lastNode = null;
      scoreCalculator.startPosition = 0;
    }
    summaryScoreText.setText2("0.00");
    scoreText.setText2("0");
    pitchView.setBasePitchUrl(artist);
  }

  @Override
  public float getRating() {
    // Returns the running sum of scores, not the average.
    return scoreCalculator.getScoreSum();
  }

  /**
   * score is an int, so the 99.999 test means 100 or more, which shows "100". Any other value is
   * formatted with two decimals, so 85 shows "85.00" and -5 shows "-5.00". The grade image is then
   * updated from the same value.
   */
  public void updateSummaryScore(int score) {
    if (score > 99.999) {
      summaryScoreText.setText2("100");
    } else {
      summaryScoreText.setText2(decimalFormat.format(score));
    }
    updateGrade(score);
  }

  /**
   * Formats the latest score the same way as the summary, but leaves the grade image unchanged.
   */
  public void updateScore(int score) {
    if (score > 99.999) {
      scoreText.setText2("100");
    } else {
      scoreText.setText2(decimalFormat.format(score));
    }
  }
}
