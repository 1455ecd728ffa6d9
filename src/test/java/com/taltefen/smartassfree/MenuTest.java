/*
 * Robolectric tests of the splash, menu, Rules and Settings screens and of the MusicService start
 * and stop requests they make. started and stopped pop the application's next started or stopped
 * service intent, so each assertion consumes one request and null means none is left. The last
 * tests check that no screen touches the music when sound is off, and that MusicService plays the
 * track that "pick" names.
 */
package com.taltefen.smartassfree;

import static com.taltefen.smartassfree.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final String MUSIC = "com.taltefen.smartassfree.MusicService";

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	static Intent stopped() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
	}

	@Test
	public void introOpensTheMenuAfterTwoSeconds() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// After one second there is no menu yet; the next second starts it, so the splash lasts
		// two seconds.
		idle(1);
		assertNull(shadowOf(intro).peekNextStartedActivity());
		idle(1);
		Intent intent = shadowOf(intro).getNextStartedActivity();
		assertEquals(SmartAss.class.getName(), intent.getComponent().getClassName());
		// Exactly NEW_TASK with CLEAR_TOP, and no other flags.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNoMenu() {
		ActivityController<Intro> intro = Robolectric.buildActivity(Intro.class).setup();
		pressBack(intro.get());
		// Destroying the splash before its two seconds are up must leave no pending menu start.
		intro.pause().stop().destroy();
		idle(2);
		assertNull(shadowOf(intro.get()).peekNextStartedActivity());
	}

	@Test
	public void menuOpensEachScreenAndKeepsTheThemeOnlyForTheQuietOnes() {
		int[] buttons = {R.id.rules, R.id.settings, R.id.glory_img, R.id.new_game};
		Class<?>[] screens = {Rules.class, Settings.class, Glory.class, Game.class};
		ActivityController<SmartAss> menu = Robolectric.buildActivity(SmartAss.class).setup();
		assertEquals(MUSIC, started().getAction());
		// The menu wrote track 0 to "pick" when it started the service.
		assertEquals(0, prefs().getInt("pick", -1));
		for (int i = 0; i < 4; i++) {
			menu.get().findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
			menu.pause();
			// Only the Game button leaves killMusic set, so only the fourth pause stops the
			// service. Each resume starts the theme again for the next round.
			assertEquals(i == 3, stopped() != null);
			menu.resume();
		}
	}

	@Test
	public void rulesBackKeepsTheMusicOtherExitsStopIt() {
		ActivityController<Rules> rules = Robolectric.buildActivity(Rules.class).setup();
		assertEquals(MUSIC, started().getAction());
		// A plain pause stops Rules' music. After Back, the finishing pause sends no stop, so the
		// menu's theme carries on.
		rules.pause().resume();
		assertEquals(MUSIC, stopped().getAction());
		rules.get().findViewById(R.id.back_btn).performClick();
		rules.pause();
		assertTrue(rules.get().isFinishing());
		assertNull(stopped());
	}

	@Test
	public void settingsStoreTheChoicesAndSwitchTheMusic() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		started();
		CheckBox sound = (CheckBox) settings.findViewById(R.id.set_sound);
		assertTrue(sound.isChecked());
		// Unticking sound stores false and stops the service at once; ticking it again stores true
		// and starts the service.
		sound.performClick();
		assertFalse(prefs().getBoolean("sound", true));
		assertEquals(MUSIC, stopped().getAction());
		sound.performClick();
		assertTrue(prefs().getBoolean("sound", false));
		assertEquals(MUSIC, started().getAction());
		settings.findViewById(R.id.set_feint).performClick();
		assertFalse(prefs().getBoolean("feint", true));
		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
		// Lets pending main-looper work run before the stored language is read.
		idle(0);
		assertEquals(2, prefs().getInt("language", 0));
		// the next game reads its questions in Russian
		assertTrue(text(game(), R.id.question).matches("[А-я«» ,?]+"));
	}

	@Test
	public void noScreenStartsTheMusicWhenSoundIsOff() {
		prefs().edit().putBoolean("sound", false).commit();
		// One intent serves every screen. It carries the extras Phonecall and Statistics read, and
		// any missing extra reads as false or 0.
		Intent help = new Intent().putExtra("plainanswers", new String[4]).putExtra("win", 0);
		Class<?>[] screens = {SmartAss.class, Rules.class, Settings.class, Glory.class, Game.class,
				Phonecall.class, Statistics.class, Aftergame.class};
		for (Class<?> screen : screens) {
			// A pause and a resume run each screen's stop and start paths.
			Robolectric.buildActivity(screen.asSubclass(Activity.class), help).setup().pause().resume();
			assertNull(screen.getSimpleName(), started());
			assertNull(screen.getSimpleName(), stopped());
		}
	}

	@Test
	public void musicPlaysTheTrackThatPickNames() {
		// Each source reports a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The array is indexed by "pick": 0 menu, 1 fail, 2 win and 6 statistic, matching the
		// values the screens write.
		int[] tracks = {R.raw.main, R.raw.fail, R.raw.win, R.raw.wave1, R.raw.wave2, R.raw.friendhelp,
				R.raw.statistic, R.raw.wave3};
		for (int pick = 0; pick < 8; pick++) {
			prefs().edit().putInt("pick", pick).commit();
			MusicService music = Robolectric.buildService(MusicService.class).create().get();
			ShadowMediaPlayer player = shadowOf(music.player);
			assertEquals(tracks[pick], player.getSourceResId());
			assertTrue(player.isReallyPlaying());
			// Only the menu theme loops.
			assertEquals(pick == 0, music.player.isLooping());
			// only the question waves are turned down to half
			assertEquals(pick == 3 || pick == 4 || pick == 7, player.getLeftVolume() == 0.5f && player.getRightVolume() == 0.5f);
			music.onDestroy();
			// onDestroy leaves the player stopped.
			assertFalse(player.isReallyPlaying());
		}
	}
}
