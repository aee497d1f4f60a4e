package com.ss.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the birds, animals and stars on the map, run through Role and Engine as a frame does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FishTest {
	/**
	 * Fresh for each test; role is the Engine's own role, so Engine sees what the tests do to it.
	 */
	Engine engine;
	Role role;

	@Before
	public void setUp() throws Exception {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		Data.loadDB();
		Data.loadSpriteData();
		Data.loadEffData();
		GCanvas.sound = new Sound(GMIDlet.context);
		// Every purchase flag is at 1, the unbought value; a purchase sets its flag to 0.
		Message.PPData = new byte[] {1, 1, 1, 1, 1, 1, 1};
		Engine.evoDegree = new int[3];
		Engine.teachGameTool = new boolean[8];
		Engine.takeBossCard = new boolean[6];
		// Engine, Role, UI and Map keep their state in statics that outlive a test, so every field
		// a test reads is reset here.
		Role.doubleGrowUp = Role.bigBird = Role.notShrinkBody = false;
		engine = new Engine();
		role = Engine.role;
		role.init();
		Engine.fishes.clear();
		Engine.animals.clear();
		Engine.starts.clear();
		Engine.tools.clear();
		Engine.flyScore.clear();
		Engine.rankEnd = Engine.isBossRank = Engine.pickUpStart = false;
		Engine.beEatTime = Engine.starsI = 0;
		// Stars are thrown from here; bossBitesToTheCard expects them to rest within 10 of x 800.
		Engine.startX = 800;
		Engine.startY = 220;
		// eatingByLevel expects one hurt to take this from 6 to 5.
		Engine.lifeValue = 6;
		Engine.continueEatCount = Engine.smallFish = Engine.takeStartCount = 0;
		Engine.pickCount = 0;
		Role.eatStop = false;
		UI.birds.clear();
		// With a zero offset, map and screen coordinates agree.
		Map.setOff(0, 0);
	}

	/**
	 * Adds a bird of Data.fishes[kind] at (x, y), flying in the default area of its mode, to
	 * Engine.fishes.
	 */
	Fish bird(int kind, int x, int y) {
		Fish f = new Fish();
		f.initLocation(x, y);
		f.init(Data.fishes[kind], (byte) 0);
		short[][] a = Data.defaultArea[f.mode];
		f.initRange(a[0][0], a[0][1], a[0][2], a[0][3], a[1][0], a[1][1], a[1][2], a[1][3]);
		Engine.fishes.add(f);
		return f;
	}

	/** A bird centred on the role's bite box (the role faces right). */
	Fish atMouth(int kind) {
		return bird(kind, role.x + role.attX + role.attW / 2, role.y + role.attY - role.attH / 2);
	}

	/**
	 * changeMode is called so that the new level takes effect, not only the field.
	 */
	void setLevel(int level) {
		role.level = (byte) level;
		role.changeMode();
	}

	/** A rank entered from the menu places its animals, its birds come in from the sides and fly, a tap steers the role. */
	@Test
	@Config(shadows = GameHost.CanvasSurfaceView.class)
	public void rankBirdsFlyAndTheRoleSteers() {
		GameHost host = GameHost.toMenu();
		Engine.gameRank = 3;
		// The rank is entered through the same call the menu makes.
		Engine.me.sourceManager(Engine.SM_MENU_RANK, GCanvas.ST_PLAY);
		host.waitFor("the rank", 20000, () -> GCanvas.gameStatus == GCanvas.ST_PLAY);
		assertEquals(2, Engine.animals.size());
		host.waitFor("birds", 20000, () -> !Engine.fishes.isEmpty());
		Fish f = Engine.fishes.get(0);
		// Direction 4 moves right and 3 moves left, so a bird on the left half enters with 4.
		assertEquals("flies in from its side", f.x < Map.mapW / 2, f.dir == 4);
		int x = f.x;
		host.frames(3);
		assertTrue(f.dir == 4 ? f.x > x : f.x < x);
		int rx = Engine.role.x;
		// The tap at x 40 is left of the role, so the role must move left.
		host.tap(40, 160);
		host.frames(3);
		assertTrue("the role flies toward the tap", Engine.role.x < rx);
		host.stop();
	}

	/** A role eats birds of its level and below, is hurt by bigger ones, and the eaten ones are tallied. */
	@Test
	public void eatingByLevel() {
		Fish small = atMouth(0);
		role.eatEnemy();
		assertTrue(small.isEatByRole);
		// After init the score is 100, and eating adds the bird's score.
		assertEquals(100 + small.score, Engine.eatScore);
		// runFish takes eaten birds off the list and counts them in smallFish.
		engine.runFish();
		assertEquals(1, Engine.smallFish);
		assertFalse(Engine.fishes.contains(small));

		Fish mid = atMouth(3);
		role.eatEnemy();
		assertFalse("a bigger bird is not eaten", mid.isEatByRole);
		// -3 is the hurt status. The bigger bird's attack comes off the score and one life is
		// lost.
		assertEquals(-3, role.nextStatus);
		assertEquals(100 + small.score - mid.attack, Engine.eatScore);
		assertEquals(5, Engine.lifeValue);

		Engine.fishes.clear();
		setLevel(1);
		mid = atMouth(3);
		role.eatEnemy();
		assertTrue("the same level is eaten", mid.isEatByRole);
	}

	/** Special birds: -1 costs score, -2 poisons but adds, -4 slows without being eaten, -3 grows the role. */
	@Test
	public void specialBirds() {
		Engine.eatScore = 250;
		Fish f = atMouth(9);
		role.eatEnemy();
		assertTrue(f.isEatByRole);
		assertEquals(250 - f.attack, Engine.eatScore);

		Engine.fishes.clear();
		f = atMouth(10);
		role.eatEnemy();
		assertTrue(f.isEatByRole);
		assertTrue(role.poisoning);
		// The score keeps kind 9's loss from above, then adds kind 10's attack.
		assertEquals(250 - Data.fishes[9].attack + f.attack, Engine.eatScore);

		Engine.fishes.clear();
		f = atMouth(12);
		role.eatEnemy();
		assertFalse(f.isEatByRole);
		assertTrue(role.isSlowed);

		Engine.fishes.clear();
		f = atMouth(11);
		role.eatEnemy();
		assertTrue(f.isEatByRole);
		assertTrue("grows to the next form", role.isChangeBody);
		assertEquals(300, Engine.eatScore);
	}

	/** Eats within 20 frames of each other chain; a pause ends the chain and keeps the best. */
	@Test
	public void combos() {
		for (int i = 0; i < 3; i++) {
			atMouth(0);
			role.eatEnemy();
			engine.runFish();
		}
		assertEquals(3, role.continueEatCount);
		// With no bird at the mouth, 22 calls run past the 20-frame chain window.
		for (int i = 0; i < 22; i++) {
			role.eatEnemy();
		}
		assertEquals(0, role.continueEatCount);
		// The chain is reset on the role, while Engine keeps the best chain, 3.
		assertEquals(3, Engine.continueEatCount);
	}

	/**
	 * The top form bites the boss once per cooldown; the third bite halts it, Engine.bossStop lets
	 * sixteen stars drop, the card rises, and the stars rest at 218 + setOffY, which opens picking.
	 */
	@Test
	public void bossBitesToTheCard() {
		setLevel(3);
		Engine.isBossRank = true;
		Fish boss = atMouth(13);
		// It flies left through the bite box for the three bites.
		boss.x += 60;
		int speed = boss.speedX;
		int bites = 0;
		// The loop is capped at 80 frames so that a boss that never slows fails the asserts
		// instead of looping forever.
		for (int frame = 0; frame < 80 && Engine.beEatTime < 3; frame++) {
			role.eatEnemy();
			if (Engine.beEatTime > bites) {
				bites = Engine.beEatTime;
				assertEquals("a bite shows the hurt look", -3, boss.curStatus);
				if (bites < 3) {
					// The boss keeps its speed and is not stopped until the third bite.
					assertEquals(speed, boss.speedX);
					assertFalse(engine.bossStop());
				}
			}
			engine.runFish();
		}
		assertEquals(3, Engine.beEatTime);
		assertEquals(0, boss.speedX);
		assertTrue(engine.bossStop());
		assertFalse("a level-3 role is never hurt by the boss", role.nextStatus == -3);

		// The pick phase turns the view to the stars, at the right side of the map.
		Map.setOff(Map.mapW - GCanvas.SCREEN_WIDTH, 40);
		for (int frame = 0; frame < 120; frame++) {
			// No frame loop runs here, so gameIndex is stepped by hand, as each frame would.
			GMIDlet.gameIndex++;
			engine.runFish();
			engine.createStart();
		}
		assertTrue("the halted boss drops out of the map", Engine.fishes.isEmpty());
		assertEquals(16, Engine.starts.size());
		for (int i = 0; i < Engine.starts.size(); i++) {
			Start s = Engine.starts.get(i);
			// They rest at 218 + 40, the y offset set above.
			assertEquals(218 + 40, s.y);
			assertTrue(Math.abs(s.x - 800) <= 10);
		}
		assertEquals(1, Engine.tools.size());
		assertEquals(GameTool.TYPE_CARD, Engine.tools.get(0).type);
		assertTrue(Engine.pickUpStart);

		// A bird flying in after the card came holds the last star back but brings no second card.
		Engine.tools.clear();
		Engine.starsI = 14;
		GMIDlet.gameIndex = 0;
		engine.createStart();
		bird(0, 100, 100);
		for (int frame = 0; frame < 10; frame++) {
			GMIDlet.gameIndex++;
			engine.createStart();
		}
		assertEquals(1, Engine.tools.size());
	}

	/**
	 * A star falls faster and faster and rests at 218 + setOffY, inside the view, following it;
	 * taps pick resting stars, and the pick phase lasts until the last one is taken.
	 */
	@Test
	public void starsLandAndArePicked() {
		Map.setOff(0, 100);
		Start s = new Start();
		s.init(200, 50);
		Start far = new Start();
		far.init(600, 50);
		Engine.starts.add(s);
		Engine.starts.add(far);
		int lastY = s.y, lastStep = 0;
		// 318 is 218 + setOffY (100), where the star rests.
		while (s.y != 318) {
			s.run();
			far.run();
			assertTrue("accelerates until it rests", s.y == 318 || s.y - lastY > lastStep);
			lastStep = s.y - lastY;
			lastY = s.y;
			assertFalse("no tap is taken while it falls", Engine.pickUpStart && s.y != 318);
		}
		assertEquals(200, s.x);
		// x 600 is past the 533-wide view, so the star rests at 533 - 15.
		assertEquals("beyond the view it rests at its side", GCanvas.SCREEN_WIDTH - 15, far.x);
		assertTrue(Engine.pickUpStart);
		Map.setOff(0, 120);
		s.run();
		far.run();
		// When the view moves to y 120, the resting star follows to 218 + 120.
		assertEquals(338, s.y);

		// Touches are in screen space; (100, 100) hits no star.
		engine.touch(100, 100, GCanvas.MOTION_UP);
		assertEquals(2, Engine.starts.size());
		engine.touch(200, 218, GCanvas.MOTION_UP);
		assertEquals(1, Engine.starts.size());
		assertTrue(Engine.pickUpStart);
		// 518 is where the far star rests (533 - 15); taking the last star ends the pick phase.
		engine.touch(518, 218, GCanvas.MOTION_UP);
		assertTrue(Engine.starts.isEmpty());
		assertEquals(2, Engine.takeStartCount);
		assertFalse("the role steers again", Engine.pickUpStart);
	}

	/**
	 * Birds cross the map and are removed past the far side; the boss turns back instead, menu
	 * birds turn at the screen's side; the clock holds them until the rank ends.
	 */
	@Test
	public void flights() {
		Fish f = bird(0, -50, 200);
		assertEquals(4, f.dir);
		// eatStop alone holds the bird in place; once rankEnd is set too, it moves again.
		Role.eatStop = true;
		f.run();
		assertEquals(-50, f.x);
		Engine.rankEnd = true;
		f.run();
		assertEquals(-50 + f.speedX, f.x);
		Role.eatStop = Engine.rankEnd = false;
		while (!f.isRemove && f.x < 2000) {
			f.run();
		}
		assertTrue(f.isRemove);
		assertTrue(f.x > Map.mapW);

		// The boss starts past the right side and flies left; it turns back at the edge and is not
		// removed.
		Fish boss = bird(13, Map.mapW + 300, 200);
		assertEquals(3, boss.dir);
		for (int i = 0; i < 2000 && boss.dir == 3; i++) {
			boss.run();
		}
		assertEquals(4, boss.dir);
		assertFalse(boss.isRemove);

		Fish menu = new Fish();
		menu.initLocation(600, 100);
		menu.init(Data.fishes[2], (byte) 2);
		// It is added to UI.birds, as the menu's birds are.
		UI.birds.add(menu);
		for (int i = 0; i < 400 && menu.dir == 3; i++) {
			menu.run();
		}
		assertEquals(4, menu.dir);
		for (int i = 0; i < 400 && menu.dir == 4; i++) {
			menu.run();
			assertTrue("the diagonal flight stays on the screen", menu.y > -menu.h && menu.y < GCanvas.SCREEN_HEIGHT + menu.h);
		}
		assertEquals("back at the far side of the screen", 3, menu.dir);
		assertFalse(menu.isRemove);
	}

	/** Fruit changes state when eaten and grows back; a crawler eaten is replaced after appearTime. */
	@Test
	public void animals() {
		Animal banana = new Animal();
		banana.init(Data.animals[0]);
		Animal crawler = new Animal();
		crawler.init(Data.animals[2]);
		Engine.animals.add(banana);
		Engine.animals.add(crawler);
		Animal.addX0 = 0;
		// The role is placed so that its bite box centre lies on the banana.
		role.x = banana.x - role.attX - role.attW / 2;
		role.y = banana.y - role.attY + role.attH / 2;
		role.eatAnimal();
		assertEquals(4, banana.state);
		assertEquals(100 + banana.addScore, Engine.eatScore);
		role.eatAnimal();
		assertEquals("the peel gives nothing", 100 + banana.addScore, Engine.eatScore);
		// appearTime plus two ripening steps takes the fruit from state 4 (eaten) back to 2
		// (ripe).
		for (int i = 0; i < banana.appearTime + 2 * Animal.RIPEN; i++) {
			banana.run();
		}
		assertEquals("ripe again", 2, banana.state);

		int x = crawler.x;
		crawler.run();
		assertEquals(x + 1, crawler.x);
		role.x = crawler.x - role.attX - role.attW / 2;
		role.y = crawler.y - role.attY + role.attH / 2;
		role.eatAnimal();
		assertTrue(crawler.isEaten);
		// After appearTime calls, the eaten crawler is gone and a new one sits at the end of the
		// list.
		for (int i = 0; i < crawler.appearTime; i++) {
			engine.addAnimal();
		}
		assertFalse(Engine.animals.contains(crawler));
		assertEquals(2, Engine.animals.size());
		assertFalse(Engine.animals.get(1).isEaten);
	}
}
