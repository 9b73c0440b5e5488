/*
 * Builds and runs a client-side screen that shows a player's constellation level as an animated
 * star map, plus an optional story panel and an upgrade button. onCreateView reads the level from
 * the player's ConstellationProvider capability, builds a fixed 800 by 450 view tree and fills it
 * through updateBackgroundTexture, updateStories and updateButtonState. Upgrades are requested
 * only by sending ServerboundConstellationUpgradePacket. The screen learns the result through
 * tickRefresh, which keeps re-posting itself to the UI thread, rereads the capability and
 * refreshes labels, background, stories, button and the flash effect. Story, title and description
 * texts come from files under the config directory, which are created with translation keys when
 * missing.
 */
package com.lorbevan.destiny.client;

import com.mojang.logging.LogUtils;
import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.config.DestinyConfig;
import com.lorbevan.destiny.network.ModMessages;
import com.lorbevan.destiny.network.ServerboundConstellationUpgradePacket;
import com.lorbevan.destiny.registry.DestinyItems;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Image;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.graphics.drawable.ColorDrawable;
import icyllis.modernui.graphics.drawable.ImageDrawable;
import icyllis.modernui.graphics.drawable.ShapeDrawable;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.MeasureSpec;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.ImageView;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.RelativeLayout;
import icyllis.modernui.widget.ScrollView;
import icyllis.modernui.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 命座界面 Fragment：
 * 背景使用自定义绘制星星的 ConstellationView；
 * 右侧可展开的滚动面板显示每个命座的故事文本；
 * 未解锁的命座只显示锁定提示（置灰）。
 */
public class ConstellationFragment extends Fragment {

    /**
     * Used to report texture and config-file failures and to log tooltip placement on each hover
     * move over a star.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Last level read from the capability. It goes from 0 to 6: star i is unlocked when i <
     * currentLevel, star currentLevel is the next one, and 6 means the maximum. It indexes
     * DestinyConfig.BACKGROUNDS and STAR_X/STAR_Y, so it must stay in that range.
     */
    private int currentLevel = 0;
    /**
     * Crystal count seen on the previous tickRefresh pass. It starts at 0, so the first pass with
     * a nonzero count refreshes the count label and button.
     */
    private int currentCrystals = 0;

    /**
     * Views that the update methods change later. Each update method returns early or checks for
     * null when its view has not been built yet.
     */
    private ConstellationView backgroundView;
    private Button upgradeButton;
    private TextView crystalCountText;
    private TextView levelText;
    private LinearLayout storyLayout;
    /**
     * The story panel sits over the right half of backgroundView. Its visibility also controls the
     * dark mask and the click and hover cut-off at x = 400 inside ConstellationView.
     */
    private LinearLayout rightPanel;
    /**
     * One shared tooltip TextView. ConstellationView moves it by changing its margins, and shows
     * or hides it as the mouse moves over stars.
     */
    private TextView tooltipCard;

    // 默认描述
    private static final String[] DEFAULT_DESCRIPTIONS = {
        "【剧毒身体】 (0命)：\n· 获得对中毒伤害的绝对免疫。\n· 永久获得跳跃提升 I 效果。\n· 受到近战攻击时，使攻击者（近战怪）获得 10 秒的中毒 I 与 10 秒的凋灵 I 效果。",
        "【猛毒气息】 (1命)：\n· 攻击敌人时，使敌人陷入 10 秒的中毒 I 和 10 秒的缓慢 I 状态。",
        "【甜蜜之毒】 (2命)：\n· 处于中毒状态下时非但不会受伤，反而会每 25 tick (约 1.25 秒) 回复 1 点 (0.5 颗心) 生命值。",
        "【毒气花园】 (3命)：\n· 攻击敌人时施加的中毒 I 升级强化为中毒 II 状态，造成更加猛烈的毒素伤害。",
        "【神经之毒】 (4命)：\n· 攻击敌人时，使敌人额外陷入 10 秒的凋灵 I 状态。",
        "【毒蜂】 (5命)：\n· 自身处于中毒状态时，强烈的毒素刺激将使你获得速度 I、急迫 I、抗性提升 I 和跳跃提升 II 的超强战意增益。",
        "【Into Delirium】 (6命)：\n· 宿命的彻底觉醒。使你永久获得中毒 I 状态。\n· 配合前述命座，你将永久获得生命回复判定与常驻的速度、急迫、抗性、跳跃 II 等增益。"
    };

    private static final String[] DEFAULT_STORIES = {
        "【猛毒气息】：在无名丘常年堆积的铃兰毒气中，原本冰冷的人偶渐渐睁开了双眼。这股自她口中吐露的淡紫色雾气，不仅是她苏醒的初啼，也化为笼罩四周的猛烈屏障。",
        "【甜蜜之毒】：对于人类而言致死的毒素，对她来说却是最甘甜的雨露。人偶的体内流淌着铃兰的汁液，毒素不再是伤害，而是滋养她身躯、修复她关节的甜蜜养料。",
        "【毒气花园】：漫山遍野的铃兰花开得无比烂漫。这是属于人偶与毒素的乐园，无名丘的花园中弥漫着芬芳却致命的孢子，靠近此处的生灵皆会被这美丽的花园吞噬。",
        "【神经之毒】：人偶的心智中不仅有重获自由的喜悦，亦掺杂着被人类遗弃的怨恨。这股无形的怨念化作麻痹一切的神经毒素，能轻易穿透重甲，使敌人的防御形同虚设。",
        "【毒蜂】：飞舞在毒气花园中的狂乱蜂群。毒素的刺激让人偶感到前所未有的战意，她的身姿变得灵巧，出招如同被激怒的毒蜂般迅捷，在骤雨般的攻势中将痛楚倾注于敌人。",
        "【Into Delirium】：最终的彻底解放，灵魂堕入狂乱的迷雾。人偶打破了操控她的无形丝线，与整片铃兰花海的毒素融为一体。在这一刻，谵妄的狂澜将横扫一切，她终于获得了彻底的自由。"
    };

    private static final String[] DEFAULT_NAMES = {
        "剧毒身体", "猛毒气息", "甜蜜之毒", "毒气花园", "神经之毒", "毒蜂", "Into Delirium"
    };

    /**
     * Builds the whole tree on each call. Children of innerContainer are added in draw order:
     * background, story panel, border overlay, toggle button, optional reset button, tooltip.
     * Later children draw over earlier ones.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
        // The level is read before any view is built, so the first background, button label and
        // story list match the capability. When there is no player or no capability, the level
        // stays at its last value, which is 0 the first time.
        Context context = getContext();

        // 获取当前等级并尝试从 CAPABILITY 同步最新状态
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(ConstellationProvider.CAPABILITY)
                  .ifPresent(cap -> currentLevel = cap.getLevel());
        }

        // 根布局（全屏）
        RelativeLayout root = new RelativeLayout(context);
        // The root fills the screen only so that innerContainer can be centred in it.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 内部容器，设置为一体化的总长方形
        RelativeLayout innerContainer = new RelativeLayout(context);
        // The 800 by 450 size is assumed elsewhere: the border overlay's hard-coded coordinates,
        // the 400-pixel panel width, the x > 400 cut-off and the tooltip clamp at 10 to 790 and 10
        // to 440 all depend on it.
        RelativeLayout.LayoutParams innerLp = new RelativeLayout.LayoutParams(800, 450);
        innerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerContainer.setLayoutParams(innerLp);
        innerContainer.setBackground(new ColorDrawable(0xFF0F0F18));

        // 创建动态星座背景视图 (铺满整个长方形)
        backgroundView = new ConstellationView(context);
        backgroundView.setId(View.generateViewId());
        // backgroundView covers the full container, so star coordinates from STAR_X/STAR_Y, which
        // are multiplied by its width and height, span the whole screen area.
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(800, 450);
        bgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backgroundView.setLayoutParams(bgLp);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view is clickable so its onTouchEvent gets the down and up events used to click the
        // next star.
        backgroundView.setClickable(true);
        // This must run after backgroundView is assigned, because updateBackgroundTexture returns
        // at once while it is null.
        updateBackgroundTexture();
        innerContainer.addView(backgroundView);

        // 创建右侧独立的剧情面板容器 (宽度 400)
        rightPanel = new LinearLayout(context);
        rightPanel.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rightPanelLp = new RelativeLayout.LayoutParams(400, 450);
        rightPanelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightPanel.setLayoutParams(rightPanelLp);
        rightPanel.setBackground(new ColorDrawable(0xFF0F0F18));
        rightPanel.setPadding(20, 20, 20, 20);

        // Intercept mouse clicks in the story area, as it is a separate panel over the background
        rightPanel.setClickable(true);
        // The panel starts hidden. The toggle button's initial "show_story" text matches that
        // state.
        rightPanel.setVisibility(View.GONE);

        // 创建剧情面板内部控件
        // 标题文字
        TextView titleText = new TextView(context);
        titleText.setText(I18n.m_118938_("gui.touhou_destiny.title"));
        titleText.setTextSize(20);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setPadding(0, 10, 80, 10); // 右侧留出按钮空位
        rightPanel.addView(titleText);

        // 当前等级显示
        levelText = new TextView(context);
        levelText.setText(I18n.m_118938_("gui.touhou_destiny.level", currentLevel));
        levelText.setTextSize(14);
        levelText.setTextColor(0xFF55FF55);
        levelText.setPadding(0, 5, 0, 5);
        rightPanel.addView(levelText);

        // 创建剧情滚动面板
        ScrollView scrollView = new ScrollView(context);
        // A fixed height of 240 leaves room in the 450-high panel for the title, the level line
        // and the bottom row. Longer story lists scroll inside it.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240);
        scrollView.setLayoutParams(scrollLp);

        // storyLayout must exist before updateStories runs, which rebuilds its children from the
        // current level.
        storyLayout = new LinearLayout(context);
        storyLayout.setOrientation(LinearLayout.VERTICAL);
        storyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 填充动态的剧情内容 (含锁定隐藏，支持配置化)
        updateStories(context);

        scrollView.addView(storyLayout);
        rightPanel.addView(scrollView);

        // 底部容器
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLp.setMargins(0, 10, 0, 0);
        bottomLayout.setLayoutParams(bottomLp);

        // 拥有结晶数文字
        crystalCountText = new TextView(context);
        // The crystal count is taken from the inventory when the view is built. tickRefresh keeps
        // it current afterwards.
        int owned = getCrystalsOwned();
        crystalCountText.setText(I18n.m_118938_("gui.touhou_destiny.owned_crystals", owned) + "  ");
        crystalCountText.setTextSize(13);
        crystalCountText.setTextColor(0xFFCCCCCC);
        bottomLayout.addView(crystalCountText);

        // 升级按钮
        upgradeButton = new Button(context) {
            // State colours are checked in a fixed order: disabled first, then pressed, then
            // hovered. A disabled button therefore never shows the pressed or hovered fill. The
            // fill and stroke use the full view bounds, and super.onDraw runs last so the label is
            // drawn on top of them.
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = Paint.obtain();
                boolean isPressed = this.isPressed();
                boolean isHovered = this.isHovered();
                boolean isEnabled = this.isEnabled();
                paint.setStyle(Paint.Style.FILL);

                // updateButtonState disables the button at level 6, or when it finds no player, or
                // when player.m_7500_() is false and no crystals are held.
                if (!isEnabled) {
                    paint.setColor(0xAA1A1A1F);
                } else if (isPressed) {
                    paint.setColor(0xAA004455);
                } else if (isHovered) {
                    paint.setColor(0xAA006677);
                } else {
                    paint.setColor(0xAA003344);
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f);
                if (!isEnabled) {
                    paint.setColor(0xFF44444F);
                } else if (isHovered) {
                    paint.setColor(0xFF00FFFF);
                } else {
                    paint.setColor(0xFF00AACC);
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.recycle();
                // Calling super last keeps the button text above the custom background.
                super.onDraw(canvas);
            }
        };
        // This label is set again by updateButtonState at the end of onCreateView. Both choose
        // max_level when the level is 6 or more.
        upgradeButton.setText(currentLevel >= 6 ? I18n.m_118938_("gui.touhou_destiny.max_level") : I18n.m_118938_("gui.touhou_destiny.upgrade"));
        upgradeButton.setOnClickListener(v -> {
            // canUpgrade is checked again on click, because the level or crystal count can change
            // between the last refresh and the click. The packet's false argument marks a normal
            // upgrade; the reset button sends true.
            if (canUpgrade()) {
                ModMessages.sendToServer(new ServerboundConstellationUpgradePacket(false));
            }
        });
        upgradeButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        upgradeButton.setTextColor(0xFFFFFFFF);
        upgradeButton.setPadding(16, 6, 16, 6);
        bottomLayout.addView(upgradeButton);

        rightPanel.addView(bottomLayout);
        innerContainer.addView(rightPanel);

        // 边框与金色边角装饰 overlay
        View borderOverlay = new View(context) {
            // Draws three nested rectangles inset by 1, 5 and 9 pixels, then two 20-pixel strokes
            // at each corner. All coordinates are fixed for the 800 by 450 container.
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                Paint paint = Paint.obtain();
                paint.setColor(0xFF1E1E24);
                paint.setStrokeWidth(2.0f);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(1, 1, 799, 449, paint);

                paint.setColor(0xCCB8860B);
                paint.setStrokeWidth(3.0f);
                canvas.drawRect(5, 5, 795, 445, paint);

                paint.setColor(0x44FFFFFF);
                paint.setStrokeWidth(1.0f);
                canvas.drawRect(9, 9, 791, 441, paint);

                paint.setColor(0xFFFFD700);
                paint.setStrokeWidth(4.0f);
                canvas.drawLine(4, 4, 24, 4, paint);
                canvas.drawLine(4, 4, 4, 24, paint);
                canvas.drawLine(796, 4, 776, 4, paint);
                canvas.drawLine(796, 4, 796, 24, paint);
                canvas.drawLine(4, 446, 24, 446, paint);
                canvas.drawLine(4, 446, 4, 426, paint);
                canvas.drawLine(796, 446, 776, 446, paint);
                canvas.drawLine(796, 446, 796, 426, paint);
                paint.recycle();
            }
        };
        RelativeLayout.LayoutParams overlayLp = new RelativeLayout.LayoutParams(800, 450);
        borderOverlay.setLayoutParams(overlayLp);
        // The overlay only draws. It is added after the story panel so the frame stays visible
        // above the panel.
        borderOverlay.setClickable(false);
        innerContainer.addView(borderOverlay);

        // “展开/收起剧情”小按钮
        Button toggleStoryButton = new Button(context) {
            // Same scheme as the upgrade button but with no disabled state, since toggling is
            // always possible.
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = Paint.obtain();
                boolean isPressed = this.isPressed();
                boolean isHovered = this.isHovered();

                paint.setStyle(Paint.Style.FILL);
                if (isPressed) {
                    paint.setColor(0xAA1A1A24);
                } else if (isHovered) {
                    paint.setColor(0xAA3A3A44);
                } else {
                    paint.setColor(0xAA25252D);
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f);
                if (isHovered) {
                    paint.setColor(0xFF00FFFF);
                } else {
                    paint.setColor(0xFFD4AF37);
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.recycle();
                super.onDraw(canvas);
            }
        };
        toggleStoryButton.setText(I18n.m_118938_("gui.touhou_destiny.show_story")); // 默认是收起状态，显示“展开剧情”
        toggleStoryButton.setTextSize(11);
        RelativeLayout.LayoutParams toggleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The toggle is pinned to the top-right corner. This is why the title text keeps 80 pixels
        // of right padding.
        toggleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toggleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        toggleLp.setMargins(0, 10, 10, 0);
        toggleStoryButton.setLayoutParams(toggleLp);
        toggleStoryButton.setTextColor(0xFFFFFFFF);
        toggleStoryButton.setPadding(12, 4, 12, 4);
        toggleStoryButton.setOnClickListener(v -> {
            // The panel's visibility is the only toggle state, and the button text is switched to
            // match it.
            if (rightPanel.getVisibility() == View.VISIBLE) {
                rightPanel.setVisibility(View.GONE);
                toggleStoryButton.setText(I18n.m_118938_("gui.touhou_destiny.show_story"));
            } else {
                rightPanel.setVisibility(View.VISIBLE);
                toggleStoryButton.setText(I18n.m_118938_("gui.touhou_destiny.hide_story"));
            }
            // Redraw the background view to update the dark mask
            if (backgroundView != null) {
                // backgroundView reads the panel's visibility in onDraw to decide whether to draw
                // the left-half mask, so a redraw is requested after each change.
                backgroundView.postInvalidate();
            }
        });
        innerContainer.addView(toggleStoryButton);

        // 创造模式下的重置按钮
        if (player != null && player.m_7500_()) {
            // Shown only when player.m_7500_() was true while the view was built. It does not
            // appear or disappear later during the same view's life.
            Button resetButton = new Button(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    Paint paint = Paint.obtain();
                    boolean isPressed = this.isPressed();
                    boolean isHovered = this.isHovered();

                    paint.setStyle(Paint.Style.FILL);
                    if (isPressed) {
                        paint.setColor(0xAA3A1A1A);
                    } else if (isHovered) {
                        paint.setColor(0xAA5A2525);
                    } else {
                        paint.setColor(0xAA3B1A1A);
                    }
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1.5f);
                    if (isHovered) {
                        paint.setColor(0xFFFF5555);
                    } else {
                        paint.setColor(0xFF993333);
                    }
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                    paint.recycle();
                    super.onDraw(canvas);
                }
            };
            resetButton.setText(I18n.m_118938_("gui.touhou_destiny.reset"));
            resetButton.setTextSize(11);
            RelativeLayout.LayoutParams resetLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            resetLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            resetLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            resetLp.setMargins(10, 10, 0, 0);
            resetButton.setLayoutParams(resetLp);
            resetButton.setTextColor(0xFFFFFFFF);
            resetButton.setPadding(12, 4, 12, 4);
            // The reset request sends the same packet type with true and does not check
            // canUpgrade. The level change it causes reaches the screen through tickRefresh like
            // any other change.
            resetButton.setOnClickListener(v -> ModMessages.sendToServer(new ServerboundConstellationUpgradePacket(true)));
            innerContainer.addView(resetButton);
        }

        // 悬浮命座介绍提示卡 (displayed dynamically over stars on the left)
        tooltipCard = new TextView(context);
        // The tooltip starts hidden. Its fixed width of 220 must match the measure spec and the
        // centring offset of 110 used in onHoverEvent.
        tooltipCard.setVisibility(View.GONE);
        tooltipCard.setTextSize(10);
        tooltipCard.setTextColor(0xFFFFFFFF);
        tooltipCard.setPadding(8, 6, 8, 6);
        ShapeDrawable tooltipBg = new ShapeDrawable();
        tooltipBg.setShape(ShapeDrawable.RECTANGLE);
        tooltipBg.setColor(0xEE14141F);
        tooltipBg.setStroke(1, 0xFFD4AF37);
        tooltipCard.setBackground(tooltipBg);
        // The left and top alignment make leftMargin and topMargin work as absolute x and y inside
        // the 800 by 450 container. onHoverEvent places the card that way.
        RelativeLayout.LayoutParams dynamicTooltipLp = new RelativeLayout.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicTooltipLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dynamicTooltipLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tooltipCard.setLayoutParams(dynamicTooltipLp);
        innerContainer.addView(tooltipCard);

        // 合并全屏容器
        root.addView(innerContainer);

        // 根据个人状态适当设置按钮禁用状态
        updateButtonState();

        // Polling only begins when onResume calls tickRefresh. Until then the view shows the
        // values read here.
        return root;
    }

    /**
     * 根据当前命阶切换星图底层大背景
     */
    private void updateBackgroundTexture() {
        // Returns early when called before backgroundView exists.
        if (backgroundView == null) return;
        try {
            // The background is chosen by level, so BACKGROUNDS needs an entry for every reachable
            // level from 0 to 6. An out-of-range level throws, and the catch block below then
            // indexes the same entry again.
            String locStr = DestinyConfig.BACKGROUNDS[currentLevel].get();
            ResourceLocation res = new ResourceLocation(locStr);
            // Image.create takes the namespace and a path without the leading "textures/" folder.
            // For example, "ns:textures/gui/bg.png" becomes Image.create("ns", "gui/bg.png"),
            // while a path without that prefix is passed unchanged.
            String path = res.m_135815_();
            if (path.startsWith("textures/")) {
                path = path.substring("textures/".length());
            }
            Image image = Image.create(res.m_135827_(), path);
            backgroundView.setImageDrawable(new ImageDrawable(image));
        } catch (Exception e) {
            // A bad location or a missing image is logged. The view keeps whatever drawable it had
            // before.
            LOGGER.error("Failed to load background texture from configuration: " + DestinyConfig.BACKGROUNDS[currentLevel].get(), e);
        }
    }

    /**
     * 同步升级按钮的文字与可用性 (满级禁用，创造模式无需结晶)
     */
    private void updateButtonState() {
        // Must be called after upgradeButton is built. It runs from onCreateView and from
        // tickRefresh whenever the level or crystal count changes.
        if (upgradeButton == null) return;
        // The label is translated again for the current level. The enable rule must stay the same
        // as canUpgrade().
        if (currentLevel >= 6) {
            upgradeButton.setText(I18n.m_118938_("gui.touhou_destiny.max_level"));
            upgradeButton.setEnabled(false);
            return;
        }
        int owned = getCrystalsOwned();
        Player player = Minecraft.m_91087_().f_91074_;
        // With no player the button is disabled. Otherwise it is enabled when player.m_7500_() is
        // true or at least one crystal is held.
        boolean canUp = player != null && (player.m_7500_() || owned > 0);
        upgradeButton.setText(I18n.m_118938_("gui.touhou_destiny.upgrade"));
        upgradeButton.setEnabled(canUp);
    }

    /**
     * 获取背包持有的命运结晶
     */
    private int getCrystalsOwned() {
        // Returns 0 when there is no player, so callers treat that case as holding no crystals.
        int owned = 0;
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            for (ItemStack stack : player.m_150109_().f_35974_) {
                // Stacks for which m_41619_() is true are skipped. Every other stack whose item is
                // DestinyItems.FATE_CRYSTAL adds its m_41613_() to the total, so two stacks of 3
                // and 5 give 8.
                if (!stack.m_41619_() && stack.m_41720_() == DestinyItems.FATE_CRYSTAL.get()) {
                    owned += stack.m_41613_();
                }
            }
        }
        return owned;
    }

    /**
     * Decides whether an upgrade request is sent from the button or from a star click. The checks
     * run in order: level 6 or above refuses first, then a missing player, then player.m_7500_()
     * allows without crystals, and otherwise at least one crystal is needed.
     */
    private boolean canUpgrade() {
        if (currentLevel >= 6) return false;
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;
        if (player.m_7500_()) return true;
        return getCrystalsOwned() > 0;
    }

    /**
     * 星座动画绘制视图：逐帧绘制星星、连线与升级特效
     */
    public class ConstellationView extends ImageView {

        /**
         * Animation state is advanced inside onDraw, so the effects fade once per drawn frame.
         * flashAlpha and upgradeRingAlpha fall to 0 and then stop drawing. upgradedStarIndex is -1
         * until triggerFlash sets it. hoveredStarIndex is -1 when no star is under the mouse.
         */
        private float flashAlpha = 0.0f;
        private float upgradeRingRadius = 0.0f;
        private float upgradeRingAlpha = 0.0f;
        private int upgradedStarIndex = -1;
        private float mouseX = -1.0f;
        private float mouseY = -1.0f;
        private int hoveredStarIndex = -1;

        public ConstellationView(Context context) {
            super(context);
        }

        /**
         * Starts both upgrade effects at once: a white flash at alpha 0.8 and a ring of radius 5
         * and alpha 1 around the given star. The index must be from 0 to 5, or the ring is not
         * drawn.
         */
        public void triggerFlash(int starIndex) {
            this.flashAlpha = 0.8f;
            this.upgradedStarIndex = starIndex;
            this.upgradeRingRadius = 5.0f;
            this.upgradeRingAlpha = 1.0f;
            this.postInvalidate();
        }

        /**
         * Draws a sparkle star with four tapering rays and a solid core.
         */
        private void drawSparkleStar(Canvas canvas, float cx, float cy, float outerRadius, float baseRadius, int color, Paint paint) {
            // Draw 4 rays of light in horizontal and vertical directions
            paint.setStyle(Paint.Style.STROKE);
            // Each ray is drawn as a stack of short cross strokes of width 0.8 instead of a filled
            // path. This gives the rays a tapered outline.
            paint.setStrokeWidth(0.8f);
            paint.setColor(color);
            // The 0.5 step sets the spacing of the strokes. An outerRadius of 10 gives 21 rings of
            // strokes, for r from 0 to 10.
            float step = 0.5f;
            for (float r = 0; r <= outerRadius; r += step) {
                float ratio = r / outerRadius;
                // Quadratic falloff of the ray width
                float shrink = (1.0f - ratio) * (1.0f - ratio);
                // The half-width shrinks with the square of the distance. For baseRadius 2.5 at r
                // = 5 of 10, the ratio is 0.5, shrink is 0.25 and the half-width is 0.625. At r
                // equal to outerRadius it reaches 0.
                float currentHalf = baseRadius * shrink;

                // Top & Bottom arms
                canvas.drawLine(cx - currentHalf, cy - r, cx + currentHalf, cy - r, paint);
                canvas.drawLine(cx - currentHalf, cy + r, cx + currentHalf, cy + r, paint);
                // Left & Right arms
                canvas.drawLine(cx - r, cy - currentHalf, cx - r, cy + currentHalf, paint);
                canvas.drawLine(cx + r, cy - currentHalf, cx + r, cy + currentHalf, paint);
            }

            // Draw the solid core
            paint.setStyle(Paint.Style.FILL);
            // This exact colour value is the one onDraw passes for stars not yet reached. Those
            // stars get a core of their own colour at half of baseRadius. Every other colour gets
            // a white core.
            if (color == 0xFF444455) {
                paint.setColor(color);
                canvas.drawCircle(cx, cy, baseRadius * 0.5f, paint);
            } else {
                // The white core takes the star colour's alpha byte. For 0xFF00FFFF the alpha is
                // 0xFF, so the core is 0xFFFFFFFF. An alpha of 0 is raised to 0xFF so the core
                // never disappears.
                int alpha = (color >>> 24);
                if (alpha == 0) alpha = 0xFF;
                int whiteColor = (alpha << 24) | 0xFFFFFF;
                paint.setColor(whiteColor);
                canvas.drawCircle(cx, cy, baseRadius * 0.45f, paint);
            }
        }

        /**
         * Draws in this order: the image, the optional mask, the lines, the stars, the upgrade
         * ring, then the full-view flash. Last of all it asks for another frame, so the view
         * redraws continuously while shown. The flicker and the fading effects rely on that.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth();
            float h = getHeight();
            // Nothing is drawn before the first layout, since star positions scale with width and
            // height.
            if (w <= 0 || h <= 0) return;

            // 左半边暗色遮罩 (当剧情面板展开时)
            if (rightPanel != null && rightPanel.getVisibility() == View.VISIBLE) {
                // The mask covers only the left half, where the stars remain visible, while the
                // story panel covers the right half.
                Paint overlayPaint = Paint.obtain();
                overlayPaint.setStyle(Paint.Style.FILL);
                overlayPaint.setColor(0xAA000000);
                canvas.drawRect(0, 0, w / 2f, h, overlayPaint);
                overlayPaint.recycle();
            }

            // 读取全局星星坐标点
            float[] px = new float[6];
            // STAR_X and STAR_Y are fractions of the view size. A value of 0.25 on the 800-wide
            // view puts the star at x = 200. Exactly six entries are read, one per star.
            float[] py = new float[6];
            for (int i = 0; i < 6; i++) {
                px[i] = (float) (DestinyConfig.STAR_X[i].get() * w);
                py[i] = (float) (DestinyConfig.STAR_Y[i].get() * h);
            }

            // 绘制星座连接线
            if (DestinyConfig.SHOW_LINES.get()) {
                Paint linePaint = Paint.obtain();
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(1.2f);

                // Line i joins star i and star i + 1, so six stars give five lines.
                for (int i = 0; i < 5; i++) {
                    if (i + 1 < currentLevel) {
                        linePaint.setColor(0x88FFD700); // 点亮的金线
                    } else if (i + 1 == currentLevel) {
                        long time = System.currentTimeMillis();
                        // The sine term keeps the flicker between 0.3 and 0.7, so alpha moves
                        // between about 76 and 178, with a period of about 1.26 seconds.
                        float flicker = (float) (0.5 + 0.2 * Math.sin(time * 0.005));
                        int alpha = (int) (flicker * 255);
                        linePaint.setColor((alpha << 24) | 0x00FFFF);
                    } else {
                        linePaint.setColor(0x22888899); // 暗淡的连线
                    }
                    canvas.drawLine(px[i], py[i], px[i + 1], py[i + 1], linePaint);
                }
                linePaint.recycle();
            }

            // 绘制星星节点
            Paint p = Paint.obtain();
            p.setAntiAlias(true);

            // Each of the six stars is drawn in one of three styles: unlocked (index below the
            // level), next (index equal to the level), or not reached. At level 6 no star is
            // "next".
            for (int i = 0; i < 6; i++) {
                if (i < currentLevel) {
                    // 【已解锁】的星星：金色星芒与中心光晕
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(0x18FFD700); // Center gold glow
                    canvas.drawCircle(px[i], py[i], 15f, p);
                    drawSparkleStar(canvas, px[i], py[i], 10f, 2.5f, 0xFFFFD700, p);

                } else if (i == currentLevel) {
                    // 【下一关】正在呼吸闪烁的青色星芒
                    long time = System.currentTimeMillis();
                    // The flicker runs from 0.7 to 1.0 and scales the glow, the ring and the
                    // sparkle of the next star. Its glow alpha stays between 23 and 34.
                    float flicker = (float) (0.85 + 0.15 * Math.sin(time * 0.005));
                    int glowAlpha = (int) (34f * flicker);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor((glowAlpha << 24) | 0x00FFFF); // Cyan pulsing aura
                    canvas.drawCircle(px[i], py[i], 20f * flicker, p);

                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(1.0f);
                    p.setColor(0x4400FFFF); // Cyan pulse border
                    canvas.drawCircle(px[i], py[i], 14f * flicker, p);

                    drawSparkleStar(canvas, px[i], py[i], 13f * flicker, 3.5f * flicker, 0xFF00FFFF, p);

                } else {
                    // 【未达成】的星星：暗灰色小星芒
                    drawSparkleStar(canvas, px[i], py[i], 7f, 2.0f, 0xFF444455, p);
                }
            }
            // One Paint is shared by every star and drawSparkleStar call, and it is released only
            // after the loop.
            p.recycle();

            // 绘制升级后的外圈传播光环特效
            if (upgradeRingAlpha > 0f && upgradedStarIndex >= 0 && upgradedStarIndex < 6) {
                // Drawn only after triggerFlash and only while the ring's alpha is above 0. The
                // index check keeps px and py from being read out of range.
                Paint ringPaint = Paint.obtain();
                ringPaint.setStyle(Paint.Style.STROKE);
                ringPaint.setStrokeWidth(3.0f);
                ringPaint.setAntiAlias(true);

                // Cyan ring
                int alpha = (int) (upgradeRingAlpha * 255);
                ringPaint.setColor((alpha << 24) | 0x00FFFF);
                // Both rings use the same fading alpha. The outer ring's radius is 1.4 times the
                // inner one.
                canvas.drawCircle(px[upgradedStarIndex], py[upgradedStarIndex], upgradeRingRadius, ringPaint);

                // Larger golden ring
                ringPaint.setStrokeWidth(1.5f);
                ringPaint.setColor((alpha << 24) | 0xFFD700);
                canvas.drawCircle(px[upgradedStarIndex], py[upgradedStarIndex], upgradeRingRadius * 1.4f, ringPaint);
                ringPaint.recycle();

                // The ring grows by 1.5 and fades by 0.025 each frame. Starting at radius 5 and
                // alpha 1, it lasts about 40 frames and ends near radius 65.
                upgradeRingRadius += 1.5f;
                upgradeRingAlpha -= 0.025f;
                if (upgradeRingAlpha < 0f) {
                    upgradeRingAlpha = 0f;
                }
            }

            // 升级时的白色全屏闪白特效
            if (flashAlpha > 0f) {
                Paint flashPaint = Paint.obtain();
                flashPaint.setStyle(Paint.Style.FILL);
                // Starting at 0.8, the flash's first alpha byte is 204. Losing 0.02 per frame, it
                // fades out in about 40 frames.
                int alpha = (int) (flashAlpha * 255);
                flashPaint.setColor((alpha << 24) | 0xFFFFFF);
                canvas.drawRect(0, 0, w, h, flashPaint);
                flashPaint.recycle();

                flashAlpha -= 0.02f;
                if (flashAlpha < 0f) {
                    flashAlpha = 0f;
                }
            }

            // 持续逐帧绘制动画刷新
            postInvalidateOnAnimation();
        }

        /**
         * Clicks on the next star request an upgrade. Other touches go to the ImageView default,
         * and touches that the story panel covers are refused.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float tx = event.getX();
            float ty = event.getY();

            // Cede clicks to rightPanel if showing on the right half
            if (rightPanel != null && rightPanel.getVisibility() == View.VISIBLE && tx > 400) {
                // The 400 cut-off matches the panel's width and its right alignment. Returning
                // false leaves those events for the panel.
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Accepting the down event is what makes the matching up event arrive. The star
                // test is done on release.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float w = getWidth();
                float h = getHeight();
                // Only the next star, at index currentLevel, is clickable. At level 6 there is no
                // such star and the event falls through.
                if (currentLevel < 6 && w > 0 && h > 0) {
                    float px = (float) (DestinyConfig.STAR_X[currentLevel].get() * w);
                    float py = (float) (DestinyConfig.STAR_Y[currentLevel].get() * h);
                    double distance = Math.sqrt((tx - px) * (tx - px) + (ty - py) * (ty - py));
                    // The test is a 20-pixel radius around the star's centre. A release 12 pixels
                    // right and 16 below gives a distance of 20, which is not under 20, so it
                    // misses.
                    if (distance < 20.0) { // Fixed clickable zone of 20 units
                        // A hit on the star is consumed even when canUpgrade refuses, so it never
                        // reaches the default click handling.
                        if (canUpgrade()) {
                            ModMessages.sendToServer(new ServerboundConstellationUpgradePacket(false));
                        }
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onHoverEvent(MotionEvent event) {
            int action = event.getAction();
            // Every enter and move event looks up the star under the mouse and places or hides the
            // tooltip. An exit event clears both.
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE) {
                float tx = event.getX();
                float ty = event.getY();
                float w = getWidth();
                float h = getHeight();
                // Stays -1 when the mouse is over the panel's half, when the view has no size yet,
                // or when no star is close enough.
                int newHoveredIndex = -1;

                // Cede hover to rightPanel if showing on the right half
                if (rightPanel != null && rightPanel.getVisibility() == View.VISIBLE && tx > 400) {
                    newHoveredIndex = -1;
                } else if (w > 0 && h > 0) {
                    // All six stars are hoverable, including locked ones. When star areas overlap,
                    // the lowest index wins because of the break.
                    for (int i = 0; i < 6; i++) {
                        float px = (float) (DestinyConfig.STAR_X[i].get() * w);
                        float py = (float) (DestinyConfig.STAR_Y[i].get() * h);
                        double dist = Math.sqrt((tx - px) * (tx - px) + (ty - py) * (ty - py));
                        if (dist < 20.0) { // Fixed hover zone of 20 units
                            newHoveredIndex = i;
                            break;
                        }
                    }
                }

                if (newHoveredIndex != -1) {
                    if (tooltipCard != null) {
                        tooltipCard.setVisibility(View.VISIBLE);
                        // Star i shows the description for level i + 1, matching how unlocking
                        // star i raises the level to i + 1.
                        tooltipCard.setText(getTitledDescription(newHoveredIndex + 1));
                        float px = (float) (DestinyConfig.STAR_X[newHoveredIndex].get() * w);
                        float py = (float) (DestinyConfig.STAR_Y[newHoveredIndex].get() * h);
                        // The card is measured at exactly 220 wide with an open height. This gives
                        // the wrapped text's height before layout, which the bottom clamp below
                        // needs.
                        tooltipCard.measure(
                            MeasureSpec.makeMeasureSpec(220, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        );
                        int actualHeight = tooltipCard.getMeasuredHeight();
                        // The card starts centred under the star horizontally, with its top edge
                        // at the star's y.
                        float posX = px - 110f; // Centered (width 220)
                        float posY = py;

                        // It is kept between x = 10 and x = 570, so its 220-pixel width fits
                        // inside the 10-pixel border inset of the 800-wide container. A star at x
                        // = 50 gives -60, which becomes 10. A star at x = 750 gives 640, which
                        // becomes 570.
                        if (posX < 10) posX = 10;
                        if (posX + 220 > 790) posX = 790 - 220;
                        // The bottom clamp runs before the top clamp. A card too tall to fit
                        // between 10 and 440 therefore stays at top 10 and runs past the bottom.
                        if (posY + actualHeight > 440) posY = 440 - actualHeight;
                        if (posY < 10) posY = 10;

                        RelativeLayout.LayoutParams tooltipLp = (RelativeLayout.LayoutParams) tooltipCard.getLayoutParams();
                        // The layout params are reapplied only when a margin changed. Small mouse
                        // moves that round to the same position then do not cause a new layout.
                        if (tooltipLp.leftMargin != (int) posX || tooltipLp.topMargin != (int) posY) {
                            tooltipLp.leftMargin = (int) posX;
                            tooltipLp.topMargin = (int) posY;
                            tooltipCard.setLayoutParams(tooltipLp);
                        }
                        // Translation is reset so that only the margins decide where the card
                        // sits.
                        tooltipCard.setTranslationX(0f);
                        tooltipCard.setTranslationY(0f);

                        LOGGER.info("ConstellationTooltip margin debug: star=" + newHoveredIndex +
                                     ", sx=" + px + ", sy=" + py +
                                     ", posX=" + posX + ", posY=" + posY +
                                     ", actualHeight=" + actualHeight +
                                     ", leftMargin=" + tooltipLp.leftMargin +
                                     ", topMargin=" + tooltipLp.topMargin);
                    }
                } else {
                    if (tooltipCard != null) {
                        tooltipCard.setVisibility(View.GONE);
                    }
                }

                // A redraw is requested only when the hovered star actually changes.
                if (newHoveredIndex != hoveredStarIndex) {
                    hoveredStarIndex = newHoveredIndex;
                    postInvalidate();
                }
                return true;
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                if (tooltipCard != null) {
                    tooltipCard.setVisibility(View.GONE);
                }
                // Clearing the index on exit keeps a later enter from comparing against a stale
                // star.
                if (hoveredStarIndex != -1) {
                    hoveredStarIndex = -1;
                    postInvalidate();
                }
                return true;
            }
            // Other hover actions go to the ImageView default.
            return super.onHoverEvent(event);
        }
    }

    /**
     * 获取命座名字 (去除括号、"第N重 · " 前缀与 "的故事" 后缀)
     */
    private String getConstellationName(int level) {
        // Only levels 0 to 6 have names. Any other level gives an empty string.
        if (level < 0 || level > 6) return "";
        // The default is a translation key. It is written to title_<level>.txt when that file is
        // missing.
        String defaultKey = "touhou_destiny.constellation.title." + level;
        // Trimming removes surrounding whitespace, such as a trailing newline saved in the title
        // file, before the prefix and suffix checks below.
        String raw = getStoryTitleText(level, defaultKey).trim();
        // The file's text is passed through I18n.m_118938_, so a title file can hold either a key
        // or a ready-made title.
        raw = I18n.m_118938_(raw);
        
        // 去除方括号
        if (raw.startsWith("【") && raw.endsWith("】")) {
            // The brackets are stripped only when the text both starts and ends with them.
            raw = raw.substring(1, raw.length() - 1);
        }
        // 去除 "第一重 · " 等前缀 (中文数字)
        if (raw.matches("^第[一二三四五六七]重\\s*·\\s*.*")) {
            // A title like "第三重 · 毒气花园" keeps only the part after the dot, giving "毒气花园". The
            // regex only matches the numerals 一 to 七.
            int dotIdx = raw.indexOf("·");
            if (dotIdx != -1) {
                raw = raw.substring(dotIdx + 1).trim();
            }
        }
        // 去除 "的故事" 后缀
        if (raw.endsWith("的故事")) {
            // The 3-character suffix is cut off. With both steps, "【第三重 · 毒气花园的故事】" becomes
            // "毒气花园".
            raw = raw.substring(0, raw.length() - 3).trim();
        }
        return raw;
    }

    /**
     * 根据命阶获取带统一标题的描述文本 (去除文件中原有的标题行)
     */
    private String getTitledDescription(int level) {
        // Builds one format for every level: a heading made from the cleaned name and the level
        // suffix, followed by the description body.
        String desc = getDescriptionText(level);
        String cleanName = getConstellationName(level);
        
        // 去除文件中可能已经写好的方括号标题行，只保留正文
        String[] lines = desc.split("\n", 2);
        // split with a limit of 2 separates only the first line and keeps the rest of the body,
        // line breaks included, as one string.
        String bonusContent;
        // Any first line that starts with 【 and also contains 】 meets this test, whatever the
        // other markers are. For "【X】 (1命)：\n· a", the body becomes "· a", and a one-line
        // description of that kind leaves an empty body.
        if (lines[0].trim().startsWith("【") && (lines[0].contains("命") || lines[0].contains("】") || lines[0].contains("Phase") || lines[0].contains("凸") || lines[0].contains("фаза"))) {
            // If no line break exists, the heading was the whole text and the body is empty.
            bonusContent = lines.length > 1 ? lines[1] : "";
        } else {
            bonusContent = desc;
        }
        
        // 组装统一格式的标题行
        String suffix = I18n.m_118938_("gui.touhou_destiny.level_suffix", String.valueOf(level));
        String prefix = "【" + cleanName + "】 (" + suffix + ")：";
        
        // With an empty body only the heading is returned, with no trailing line break.
        if (bonusContent.isEmpty()) {
            return prefix;
        } else {
            return prefix + "\n" + bonusContent;
        }
    }

    /**
     * 从 config/touhou_destiny/descriptions/ 读取各命座描述配置
     */
    private String getDescriptionText(int level) {
        // Levels 0 to 6 have descriptions. Any other level gives an empty string without touching
        // the disk.
        if (level < 0 || level > 6) return "";
        try {
            // Files live in <config>/touhou_destiny/descriptions. The directory is created on
            // first use, so a fresh install fills it with defaults as levels are viewed.
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path descDir = configDir.resolve("touhou_destiny").resolve("descriptions");
            if (!Files.exists(descDir)) {
                Files.createDirectories(descDir);
            }
            // Each level has its own file, ability_<level>.txt, so level 3 reads ability_3.txt.
            Path descFile = descDir.resolve("ability_" + level + ".txt");
            String defaultKey = "touhou_destiny.constellation.ability." + level;
            // A missing file is created with the default translation key, which makes it ready to
            // edit. Its translation is returned on this first call.
            if (!Files.exists(descFile)) {
                // 自动写入默认配置
                Files.write(descFile, defaultKey.getBytes(StandardCharsets.UTF_8));
                return I18n.m_118938_(defaultKey);
            }
            // The file is read as UTF-8 and passed through I18n.m_118938_ whole, trailing line
            // breaks included, so it may hold a key or literal text.
            return I18n.m_118938_(new String(Files.readAllBytes(descFile), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any I/O failure, including one while creating the directory or writing the default,
            // is logged, and the default key's translation is used instead.
            LOGGER.error("Failed to load constellation description for level " + level, e);
            return I18n.m_118938_("touhou_destiny.constellation.ability." + level);
        }
    }

    /**
     * 从 config/touhou_destiny/stories/ 读取各命座故事配置
     */
    private String getStoryText(int level, String defaultStoryKey) {
        // Stories exist only for levels 1 to 6. Level 0 has a description and a title but no
        // story.
        if (level < 1 || level > 6) return "";
        try {
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path storyDir = configDir.resolve("touhou_destiny").resolve("stories");
            if (!Files.exists(storyDir)) {
                Files.createDirectories(storyDir);
            }
            // Same create-on-miss pattern as descriptions, using story_<level>.txt under
            // <config>/touhou_destiny/stories, with the caller's default key.
            Path storyFile = storyDir.resolve("story_" + level + ".txt");
            if (!Files.exists(storyFile)) {
                // 自动写入默认配置
                Files.write(storyFile, defaultStoryKey.getBytes(StandardCharsets.UTF_8));
                return I18n.m_118938_(defaultStoryKey);
            }
            // The whole UTF-8 file content is passed through I18n.m_118938_, so the file may hold
            // a key or the story text itself.
            return I18n.m_118938_(new String(Files.readAllBytes(storyFile), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOGGER.error("Failed to load constellation story for level " + level, e);
            return I18n.m_118938_(defaultStoryKey);
        }
    }

    /**
     * 从 config/touhou_destiny/stories/ 读取各命座标题配置
     */
    private String getStoryTitleText(int level, String defaultTitle) {
        // Titles share the stories directory but are saved as title_<level>.txt, for levels 0 to
        // 6.
        if (level < 0 || level > 6) return "";
        try {
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path storyDir = configDir.resolve("touhou_destiny").resolve("stories");
            if (!Files.exists(storyDir)) {
                Files.createDirectories(storyDir);
            }
            Path titleFile = storyDir.resolve("title_" + level + ".txt");
            if (!Files.exists(titleFile)) {
                // 自动写入默认配置
                Files.write(titleFile, defaultTitle.getBytes(StandardCharsets.UTF_8));
                // The raw default is returned untranslated here. getConstellationName does the
                // translating and cleaning for both cases.
                return defaultTitle;
            }
            // The contents are returned as read, including any trailing newline. The caller trims
            // them.
            return new String(Files.readAllBytes(titleFile), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOGGER.error("Failed to load constellation story title for level " + level, e);
            // Any failure returns the raw default, which the caller then translates like file
            // contents.
            return defaultTitle;
        }
    }

    /**
     * 动态刷新右侧剧情滚动面板 LinearLayout，
     * 按当前命阶展示或锁定各命座文字
     */
    private void updateStories(Context context) {
        // Returns early when called before storyLayout exists.
        if (storyLayout == null) return;
        // Every entry is rebuilt from scratch, so repeated calls from tickRefresh do not add
        // duplicates.
        storyLayout.removeAllViews();

        // 初始默认命座
        TextView baseTitle = new TextView(context);
        // The level-0 entry is always shown as unlocked, with its description only and no story.
        String name0 = getConstellationName(0);
        // getConstellationName has already stripped enclosing brackets, so the brackets are
        // usually added back here. A name that begins with 【 but lacks a closing 】 is left as is.
        String baseTitleText = name0.startsWith("【") ? name0 : "【" + name0 + "】";
        baseTitle.setText(baseTitleText + " (" + I18n.m_118938_("gui.touhou_destiny.unlocked") + ")");
        baseTitle.setTextSize(14);
        baseTitle.setTextColor(0xFFFFD700);
        baseTitle.setPadding(0, 10, 0, 2);
        storyLayout.addView(baseTitle);

        TextView baseText = new TextView(context);
        baseText.setText(getTitledDescription(0));
        baseText.setTextSize(11);
        baseText.setTextColor(0xFFDDDDDD);
        baseText.setPadding(5, 0, 0, 5);
        storyLayout.addView(baseText);

        // 第 1-6 重的故事
        String[] chineseNumerals = {"一", "二", "三", "四", "五", "六"};
        // Entry i stands for level i + 1 and for star i on the map.
        for (int i = 0; i < 6; i++) {
            int starIndex = i + 1;
            // An entry unlocks once the level passes its index. At level 2, entries for levels 1
            // and 2 show their stories, and levels 3 to 6 show the locked text.
            boolean unlocked = currentLevel > i; // 越过该阶才能展示文字

            TextView titleText = new TextView(context);
            // The name is built even for locked entries, so locked headings still show the name.
            // This also creates that level's title file if it is missing.
            String name = getConstellationName(starIndex);
            String titleTextStr;
            // When this string starts with "zh", the title is built in code from chineseNumerals,
            // which needs six entries for i from 0 to 5. Otherwise the story_title_format key is
            // used.
            if (Minecraft.m_91087_().m_91102_().m_264236_().startsWith("zh")) {
                titleTextStr = "第" + chineseNumerals[i] + "重 · " + name + "的故事";
            } else {
                // The format key receives the level number and the cleaned name as its arguments.
                titleTextStr = I18n.m_118938_("gui.touhou_destiny.story_title_format", (i + 1), name);
            }
            
            // The unlocked or locked tag is appended after either heading format.
            titleText.setText(titleTextStr + (unlocked ? " (" + I18n.m_118938_("gui.touhou_destiny.unlocked") + ")" : " (" + I18n.m_118938_("gui.touhou_destiny.locked") + ")"));
            titleText.setTextSize(14);
            titleText.setTextColor(unlocked ? 0xFFFFD700 : 0xFF777777);
            titleText.setPadding(0, 10, 0, 2);
            storyLayout.addView(titleText);

            TextView storyText = new TextView(context);
            if (unlocked) {
                String defaultStoryKey = "touhou_destiny.constellation.story." + starIndex;
                String storyDesc = getStoryText(starIndex, defaultStoryKey);
                // Unlocked entries show the story, a blank line, the ability_effect label, and the
                // same titled description that the star tooltip uses.
                storyText.setText(storyDesc + "\n\n" + I18n.m_118938_("gui.touhou_destiny.ability_effect") + "\n" + getTitledDescription(starIndex));
            } else {
                // Locked entries never read the story file, so story_<level>.txt is only created
                // once its level is reached.
                storyText.setText(I18n.m_118938_("gui.touhou_destiny.locked_story_desc"));
            }
            storyText.setTextSize(11);
            storyText.setTextColor(unlocked ? 0xFFDDDDDD : 0xFF555555);
            storyText.setPadding(5, 0, 0, 5);
            storyLayout.addView(storyText);
        }
    }

    /**
     * 界面显示时触发，开始轮询刷新
     */
    @Override
    public void onResume() {
        // Starts the refresh loop each time the fragment resumes. The loop itself stops once the
        // view is gone or detached.
        super.onResume();
        tickRefresh();
    }

    /**
     * Runs once per pass and then re-posts itself to the UI thread. Each pass is one capability
     * read and one inventory count. The chain ends on the first pass that finds no view or a
     * detached one.
     */
    private void tickRefresh() {
        // 读取最新的命阶数据
        Player player = Minecraft.m_91087_().f_91074_;
        // With no player, or no capability on the player, the pass changes nothing but is still
        // re-posted below.
        if (player != null) {
            player.getCapability(ConstellationProvider.CAPABILITY)
                .ifPresent(cap -> {
                    // Nothing is rebuilt unless the level actually differs; a changed crystal count
                    // only refreshes the count and the button. The per-pass cost stays at one
                    // capability read and one inventory count.
                    int owned = getCrystalsOwned();
                    // A level change refreshes everything that depends on the level. The crystal
                    // label is refreshed as well, since the two often change together.
                    if (cap.getLevel() != currentLevel) {
                        // The previous level is kept only to tell an upgrade from a drop.
                        int prevLevel = currentLevel;
                        currentLevel = cap.getLevel();
                        if (levelText != null) {
                            levelText.setText(I18n.m_118938_("gui.touhou_destiny.level", currentLevel));
                        }
                        if (crystalCountText != null) {
                            crystalCountText.setText(I18n.m_118938_("gui.touhou_destiny.owned_crystals", owned) + "  ");
                        }
                        // updateBackgroundTexture, updateButtonState and updateStories all read
                        // currentLevel, so they must run after it is updated.
                        updateBackgroundTexture();
                        updateButtonState();
                        updateStories(getContext());
                        
                        // Only a rise triggers the effect, not a reset or other drop. Going from
                        // level 2 to 3 flashes star 2, the star that has just been unlocked, since
                        // star i is unlocked when i < level.
                        if (backgroundView != null && currentLevel > prevLevel) {
                            backgroundView.triggerFlash(currentLevel - 1);
                        }
                    } else if (owned != currentCrystals && crystalCountText != null) {
                        crystalCountText.setText(I18n.m_118938_("gui.touhou_destiny.owned_crystals", owned) + "  ");
                        updateButtonState();
                    }
                    // The count is stored on every pass that reads the capability, so a count
                    // change is acted on only once.
                    currentCrystals = owned;
                });
        }
        // The pass re-posts itself instead of looping, which keeps each pass short and on the UI
        // thread.
        MuiModApi.postToUiThread(() -> {
            // The view check ends the chain once the view is destroyed or detached. Otherwise the
            // chain would keep reading player state after the screen closes.
            if (getView() != null && getView().isAttachedToWindow()) {
                tickRefresh();
            }
        });
    }
}
