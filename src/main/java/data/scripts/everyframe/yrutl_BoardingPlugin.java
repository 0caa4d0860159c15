package data.scripts.everyframe;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.util.MagicRender;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class yrutl_BoardingPlugin extends BaseEveryFrameCombatPlugin {
    private static Logger log = Global.getLogger(yrutl_BoardingPlugin.class);
    /**
     * Keys must run 0, 1, 2 with no gaps, because colours are looked up with a random int from 0
     * to size - 1.
     */
    private static final Map<Integer, Color> PARTICLE_COLOR = new HashMap<>();// for visual effects
    static {
        PARTICLE_COLOR.put(0, new Color(200, 200, 100, 255));
        PARTICLE_COLOR.put(1, new Color(185, 185, 205, 255));// smoke
        PARTICLE_COLOR.put(2, new Color(255, 150, 50, 255));// fire
    }

    // BOARDING_EVENTS are arranged by: <event, frequency>
    // events can be: negatives:
    //      "damage" for direct damage to health,
    //      "crLoss" for hitting cr
    //      "disableWeapon"
    //      "disableEngine"
    private static final Map<String, Float> BOARDING_EVENTS = new HashMap<>();
    private static final Map<ShipAPI.HullSize, Integer> OVERRUN_MINIMUM = new HashMap<>();

    // colour constants
    public static final Color NEGATIVE_COLOR = new Color(255, 55, 55,255);
    public static final Color POSITIVE_COLOR = new Color(55, 255, 55,255);

    public static final Object KEY_SHIP = new Object();
    public static final Color JITTER_COLOR = new Color(255, 150, 50, 75);
    public static final Color JITTER_UNDER_COLOR = new Color(255, 100, 100, 155);

    /**
     * A shared zero vector used as the centre for particle velocities. Nothing should write to it.
     */
    private static final Vector2f ZERO = new Vector2f();

    // VERY IMPORTANT - all boarding actions must be in their own data packet

    public static class BoardingData {
        public boolean isNew;
        public float duration;
        public int level;
        public ShipAPI ship;
        public ShipAPI target;
        public float size;
        public String sfxStart = null;
        public String sfxMinorDamage = null;
        public String sfxCRLoss = null;
        public String sfxDisableWeapon = null;
        public String sfxDisableEngine = null;
        public Vector2f origin;

        public BoardingData(Vector2f origin, ShipAPI target, ShipAPI ship,
                            float size, int level, float duration, String sfxStart, String sfxMinorDamage) {
            this.origin = origin;
            this.target = target;
            this.ship = ship;
            this.size = size;
            this.duration = duration;
            this.isNew = true;
            this.level = level;
            this.sfxStart = sfxStart;
            this.sfxMinorDamage = sfxMinorDamage;
            // The minor damage sound is reused for CR loss, weapon and engine events.
            this.sfxCRLoss = sfxMinorDamage;
            this.sfxDisableWeapon = sfxMinorDamage;
            this.sfxDisableEngine = sfxMinorDamage;
        }

        /**
         * Every caller in this class sets the sound fields right after construction.
         */
        public BoardingData(Vector2f origin, ShipAPI target, ShipAPI ship,
                            float size, int level, float duration) {
            this.origin = origin;
            this.target = target;
            this.ship = ship;
            this.size = size;
            this.duration = duration;
            this.isNew = true;
            this.level = level;
        }
    }

    /**
     * Static so that other scripts can reach it through the static add, spread and remove methods.
     * It holds at most one action per target, because each of those methods checks the target
     * first.
     */
    private static ArrayList<BoardingData> boardingList = new ArrayList<>();

    // these are set or modified in settings.json
    private static final float BASE_CR_WITH_NO_BONUS = 0.7f;// cr at which the boarding ship gets no bonus
    private static final String DEFAULT_SFX_START = "yrutl_boarding_fx";
    private static final String DEFAULT_SFX_MINOR_DAMAGE = "explosion_from_damage";
    private static final String DEFAULT_SFX_CR_LOSS = "yrutl_boarding_loop";
    private static final String DEFAULT_SFX_DISABLE_WEAPON = "explosion_from_damage";
    private static final String DEFAULT_SFX_DISABLE_ENGINE = "explosion_from_damage";
    private static float BASE_EVENT_CHANCE = 0.1f;
    private static float BASE_EVENT_INCREMENT = 0.03f;
    private static float MAX_EVENT_CHANCE = 0.5f;
    private static float BASE_DAMAGE = 20f;
    private static float MAX_DAMAGE = 200f;
    private static float BASE_VFX_SIZE = 100f;
    private static float MIN_TARGET_CR = 0.3f;
    private static float CR_HIT_PER_BOARD = 0.02f;
    private static float MIN_CR_FOR_PERMANENT_DISABLE = 0.5f;
    /**
     * init does not load this from settings.json, so it keeps the value set here.
     */
    private static boolean DISABLE_LARGER_FIRST = false; // disable larger weapons before smaller ones

    private final IntervalUtil fxInterval = new IntervalUtil(0.5f, 0.5f);

    private WeightedRandomPicker<String> randomEventPick = new WeightedRandomPicker<>();

    private CombatEngineAPI engine;

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
        boardingList.clear();// actions left from an earlier battle
        // set the settings.json variables, TODO should we check if these are null
        BASE_EVENT_CHANCE = Global.getSettings().getFloat("BASE_EVENT_CHANCE");
        BASE_EVENT_INCREMENT = Global.getSettings().getFloat("BASE_EVENT_INCREMENT");
        MAX_EVENT_CHANCE = Global.getSettings().getFloat("MAX_EVENT_CHANCE");
        BASE_DAMAGE = Global.getSettings().getFloat("BASE_DAMAGE");
        MAX_DAMAGE = Global.getSettings().getFloat("MAX_DAMAGE");
        BASE_VFX_SIZE = Global.getSettings().getFloat("BASE_VFX_SIZE");
        MIN_TARGET_CR = Global.getSettings().getFloat("MIN_TARGET_CR");
        CR_HIT_PER_BOARD = Global.getSettings().getFloat("CR_HIT_PER_BOARD");
        MIN_CR_FOR_PERMANENT_DISABLE = Global.getSettings().getFloat("MIN_CR_FOR_PERMANENT_DISABLE");

        // The values are relative weights for the picker. An event with weight 0 is never picked.
        BOARDING_EVENTS.put("damage", Global.getSettings().getFloat("EVENT_PERCENT_MINOR_DAMAGE"));
        BOARDING_EVENTS.put("crLoss", Global.getSettings().getFloat("EVENT_PERCENT_CR_LOSS"));
        BOARDING_EVENTS.put("disableWeapon", Global.getSettings().getFloat("EVENT_PERCENT_DISABLE_WEAPON"));
        BOARDING_EVENTS.put("disableEngine", Global.getSettings().getFloat("EVENT_PERCENT_DISABLE_ENGINE"));

        // A defense of 0 means any level of 1 or more overruns a fighter.
        OVERRUN_MINIMUM.put(ShipAPI.HullSize.FIGHTER, 0);// everything can be overrun
        OVERRUN_MINIMUM.put(ShipAPI.HullSize.FRIGATE, Global.getSettings().getInt("SHIP_DEFENSE_FRIGATE"));
        OVERRUN_MINIMUM.put(ShipAPI.HullSize.DESTROYER, Global.getSettings().getInt("SHIP_DEFENSE_DESTROYER"));
        OVERRUN_MINIMUM.put(ShipAPI.HullSize.CRUISER, Global.getSettings().getInt("SHIP_DEFENSE_CRUISER"));
        OVERRUN_MINIMUM.put(ShipAPI.HullSize.CAPITAL_SHIP, Global.getSettings().getInt("SHIP_DEFENSE_CAPITAL"));

        // empty can mean not set up, or some or all values were 0 and thats perfectly ok
        if(randomEventPick.isEmpty()) {
            for (String spec : BOARDING_EVENTS.keySet()) {
                randomEventPick.add(spec, BOARDING_EVENTS.get(spec));
            }
        }
    }

    // TODO go through and fix all the null pointer routes, use safe console to test some special cases
    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        if (engine == null) {
            engine = Global.getCombatEngine();
        }

        if (engine == null) {
            return;
        }

        if (engine.isPaused()) {
            return;
        }

        // Returning here also stops the interval, so it only runs while something is being
        // boarded.
        if(boardingList.isEmpty()){
            return;
        }

        // One interval serves all actions, so their damage and events tick together every 0.5 s.
        // Durations and the status line still update every frame.
        fxInterval.advance(amount);
        boolean isElapsed = fxInterval.intervalElapsed();

        float eventChanceModifier = 0f;

        // boardingList is walked through a copy because removeBoarding, and spreadBoarding through
        // spreadBoardToParent, change the list inside this loop. Iterating the list itself would
        // throw a ConcurrentModificationException. Actions added during the loop are first handled
        // next frame.
        ArrayList<BoardingData> listClone = (ArrayList<BoardingData>)boardingList.clone();

        // TODO double check that we are updating these fully
        for (BoardingData boardingAction : listClone) {
            // Checked before the timer, so a target that dies on the action's last frame still
            // counts as a win for the boarders.
            if (!boardingAction.target.isAlive()) {
                boardingAction.target.getFluxTracker().showOverloadFloatyIfNeeded("BOARDERS VICTORIOUS!", POSITIVE_COLOR,2f, true);
                removeBoarding(boardingAction);
                continue;
            }

            boardingAction.duration -= amount;
            // duration is in seconds and drops by the frame time.
            if (boardingAction.duration <= 0) {
                boardingAction.target.getFluxTracker().showOverloadFloatyIfNeeded("BOARDERS DEFEATED!", POSITIVE_COLOR,2f, true);
                removeBoarding(boardingAction);
                continue;
            }

            // calculate values for ui updates
            boolean isFocusedOnResisting = boardingAction.target.getFluxTracker().isEngineBoostActive();
            // Strictly greater, so equal CR counts as not resisting.
            boolean isResisting = boardingAction.target.getCurrentCR() > boardingAction.ship.getCurrentCR();
            // The target's hull size must be one of the five keys filled in init, because the
            // Integer is unboxed for the comparison. Equal level and defense is not overrun.
            boolean isOverrun = boardingAction.level > OVERRUN_MINIMUM.get(boardingAction.target.getHullSize());// level has to be greater then our defense against _this type_ of ship

            // update ui
            String resistString;
            if(isFocusedOnResisting){
                resistString = "resisting!";
            } else if(isResisting && !isOverrun){
                resistString = "holding on!";
            } else {
                resistString = "losing!";
            }
            // The status line appears only on the player's ship. Its key includes the target id.
            if (engine.getPlayerShip() == boardingAction.target) {
                engine.maintainStatusForPlayerShip(
                        boardingAction.target.getId() + "BOARDING_TOOLTIP" ,
                        Global.getSettings().getSpriteName("ui","yrutl_icon_boarding"),
                        "Being Boarded - Level "+boardingAction.level,
                        "Crew is "+resistString,
                        true);
            }

            if (isElapsed) {
                float crBonus = 0f;
                if(boardingAction.ship.getCurrentCR() > BASE_CR_WITH_NO_BONUS){
                    // Worked numbers: attacker CR 0.85 gives (0.85 - 0.7) / 0.3 = 0.5, and CR 0.35
                    // gives -(1 - 0.35 / 0.7) = -0.5. The bonus stays within -1..1 while CR is
                    // within 0..1.
                    crBonus = (boardingAction.ship.getCurrentCR() - BASE_CR_WITH_NO_BONUS)/(1-BASE_CR_WITH_NO_BONUS);// 0 at 70% cr, 1 at 100%
                } else {
                    crBonus = -(1 - boardingAction.ship.getCurrentCR()/BASE_CR_WITH_NO_BONUS);// 0 at 70% cr, -1 at 0%
                }

                // if this is the first hit, we just do damage no matter what, no need to check for cr check or other stuff here
                if(boardingAction.isNew) {
                    boardingAction.isNew = false;
                    boardingActionDamageOnly(boardingAction, boardingAction.origin, crBonus, boardingAction.target);
                    continue; // onto next boarding event
                }

                // otherwise we do other stuff
                // event chance grows with the boarding level, more when overrun and less when the target is resisting
                eventChanceModifier = BASE_EVENT_INCREMENT * (boardingAction.level * (((isOverrun) ? 2 : 1)/((isResisting) ? 2f : 1)));

                if(isFocusedOnResisting){
                    eventChanceModifier /= 2f;// crew is focusing 100% makes sure the defender always has a chance but makes it clear that you have the upper hand
                }

                float eventChance = BASE_EVENT_CHANCE + eventChanceModifier;

                // Capped so that no level can push the per-tick chance past MAX_EVENT_CHANCE.
                if(eventChance > MAX_EVENT_CHANCE){
                    eventChance = MAX_EVENT_CHANCE;
                }

                // leave if random failed
                if(Math.random() > eventChance){
                    continue;
                }

                // event code here:

                String pickedEvent = randomEventPick.pick();
                // pick a random point within the target's bounds
                Vector2f hitPoint = MathUtils.getRandomPointInCircle(boardingAction.target.getLocation(),boardingAction.target.getCollisionRadius());
                // Points are drawn in the collision circle until one falls inside the hull bounds,
                // so the damage origin and effects sit on the ship itself.
                while(!CollisionUtils.isPointWithinBounds(hitPoint,boardingAction.target)){
                    hitPoint = MathUtils.getRandomPointInCircle(boardingAction.target.getLocation(),boardingAction.target.getCollisionRadius());
                }

                // examine event outcome
                if(pickedEvent.compareTo("crLoss") == 0 && boardingAction.target.getCurrentCR() > MIN_TARGET_CR && !isFocusedOnResisting) {
                    // A resisting target turns about half of its CR loss events into plain damage.
                    if(isResisting && Math.random() < 0.5) {// it wasn't enough that we are resisting with superior crew (sure their cr doesn't dip but they are still having a tough time)
                        boardingActionDamageOnly(boardingAction, hitPoint, crBonus, boardingAction.target);
                    } else {
                        boardingActionCRLoss(boardingAction, hitPoint, crBonus, boardingAction.target);
                    }
                } else if (pickedEvent.compareTo("disableWeapon") == 0 && (!isResisting || isOverrun) && !isFocusedOnResisting && boardingAction.target.getCurrentCR() <= MIN_CR_FOR_PERMANENT_DISABLE) {
                    // check if we have any weapons that aren't already disabled
                    boolean hasActiveWeapons = false;
                    // Reached only when the target's CR is at or below
                    // MIN_CR_FOR_PERMANENT_DISABLE, it is not focusing, and it is either not
                    // resisting or overrun.
                    for(WeaponAPI weapon : boardingAction.target.getAllWeapons()){
                        if(!weapon.isDisabled()) {
                            hasActiveWeapons = true;
                            break;
                        }
                    }
                    // boardingActionDisableWeapon needs at least one enabled weapon, because its
                    // random pick retries until it lands on one.
                    if(boardingAction.target.getAllWeapons().size() > 0 && hasActiveWeapons) {// make sure we have some weapons to disable
                        boardingActionDisableWeapon(boardingAction, hitPoint, crBonus, boardingAction.target);
                    } else { // otherwise do normal damage only
                        boardingActionDamageOnly(boardingAction, hitPoint, crBonus, boardingAction.target);
                    }
                } else if (pickedEvent.compareTo("disableEngine") == 0 && (!isResisting || isOverrun) && !isFocusedOnResisting && boardingAction.target.getCurrentCR() <= MIN_CR_FOR_PERMANENT_DISABLE) {
                    // check if we have any engines that aren't already disabled
                    boolean hasActiveEngines = false;
                    // Same conditions as for weapons: low enough CR, no focus, and either not
                    // resisting or overrun.
                    for(ShipEngineControllerAPI.ShipEngineAPI shipEngine : boardingAction.target.getEngineController().getShipEngines()){
                        if(!shipEngine.isDisabled()) {
                            hasActiveEngines = true;
                            break;
                        }
                    }
                    // boardingActionDisableEngine needs at least one enabled engine, because its
                    // random pick retries until it lands on one.
                    if(boardingAction.target.getEngineController().getShipEngines().size() > 0 && hasActiveEngines) {// make sure we have some engines
                        boardingActionDisableEngine(boardingAction, hitPoint, crBonus, boardingAction.target);
                    } else { // otherwise do normal damage only
                        boardingActionDamageOnly(boardingAction, hitPoint, crBonus, boardingAction.target);
                    }
                } else { // nothing else passed, do normal damage only
                    boardingActionDamageOnly(boardingAction, hitPoint, crBonus, boardingAction.target);
                }

                // Reached only when the event roll above passed. This roll succeeds when
                // Math.random() exceeds eventChance, so a spread happens with chance eventChance *
                // (1 - eventChance) per tick: 0.28 * 0.72 is about 0.2. The parent gets the same
                // boarder, level and remaining duration.
                if(boardingAction.target.getParentStation() != null && Math.random() > eventChance){// a module may spread the boarding to its parent station
                    spreadBoardToParent(boardingAction, crBonus);
                }
            }
        }

    }

    // used for disabled crs and partially damaged crs.  Should just happen occasionally
    private void boardingActionDamageOnly(BoardingData boardingAction, Vector2f origin, float crBonus, ShipAPI enemy){
        // Damage grows by BASE_DAMAGE per level up to MAX_DAMAGE. With 20 and 200, level 3 gives
        // 60 and level 10 or higher gives 200.
        float damage = BASE_DAMAGE * boardingAction.level; // each level adds BASE_DAMAGE of damage to the target ship
        if (damage > MAX_DAMAGE){
            damage = MAX_DAMAGE;
        }

        // scale damage by the boarding ship's cr bonus (ships above 70% cr get a bonus)
        damage *= 1+crBonus;

        // The same amount is passed as EMP damage. The hit lands before the screen check, so
        // off-screen ships still take it.
        engine.applyDamage(enemy, origin, damage, DamageType.HIGH_EXPLOSIVE,damage, true, false, boardingAction.ship);

        // no need to bother with all the visuals if its off screen
        if (!MagicRender.screenCheck(0.1F, origin)) {
            return;
        }
        // TODO add other vfx, maybe even FX mode
        for (int x = 0; x < 10; x++) {
            float axis = (float) Math.random() * 360f;
            float range = 100f + (float) Math.random() * 400f;

            // Particles fly 100 to 500 units per second in a random direction, sized 2.5 to 17.5,
            // and last 0.3 to 0.8 s.
            engine.addHitParticle(
                    origin,
                    MathUtils.getPointOnCircumference(ZERO, range, axis),
                    5f * ((float) Math.random() * 3f + 0.5f),
                    1f,
                    0.3f + (float) Math.random() * 0.5f,
                    PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1))
            );
        }
        engine.spawnExplosion(origin,
                boardingAction.target.getVelocity(),
                PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1)),
                MathUtils.getRandomNumberInRange(BASE_VFX_SIZE, BASE_VFX_SIZE * 2f),
                1f);
        Global.getSoundPlayer().playSound(boardingAction.sfxMinorDamage, 1f, 1f, origin,
                boardingAction.target.getVelocity());
    }

    private void boardingActionCRLoss(BoardingData boardingAction, Vector2f origin, float crBonus, ShipAPI target){
        // A flat drop per event. The only caller reaches this while the target's CR is above
        // MIN_TARGET_CR.
        target.setCurrentCR(target.getCurrentCR()-CR_HIT_PER_BOARD);

        target.getFluxTracker().showOverloadFloatyIfNeeded("Combat Readiness Dropping!", NEGATIVE_COLOR,2f, true);
        Global.getSoundPlayer().playSound(boardingAction.sfxCRLoss, 1f, 1f, boardingAction.target.getLocation(),
                boardingAction.target.getVelocity());

        float jitterRangeBonus = 20f;

        // jitter the ship hit
        target.setJitter(KEY_SHIP, JITTER_COLOR, 1f, 4, 0f, jitterRangeBonus);
        // Jitter range runs from 0 to 20, and both calls use the shared KEY_SHIP key.
        target.setJitterUnder(KEY_SHIP, JITTER_UNDER_COLOR, 1f, 25, 0f, jitterRangeBonus);
    }

    // what is the most fun when it comes to disabling weapons?  Better random or larger weapons first?
    private void boardingActionDisableWeapon(BoardingData boardingAction, Vector2f origin, float crBonus, ShipAPI target){
        WeaponAPI weaponToDisable = null;
        if(DISABLE_LARGER_FIRST) {
            // sorting method is disgusting but I can't access the weapon slot stuff directly from the API so this is my only option

            ArrayList<WeaponAPI> weapons = new ArrayList<>();
            // Each large weapon goes to the front and pushes the insertion point for mediums one
            // place on. Mediums go in just after the larges, and smalls go at the end. Weapons of
            // any other size are left out.
            int indexOfFirstMed = 0;// larges come first, then mediums, smalls are always last
            for(WeaponAPI weapon : target.getAllWeapons()){
                if(weapon.getSize() == WeaponAPI.WeaponSize.LARGE){
                    weapons.add(0, weapon);
                    indexOfFirstMed++;
                    continue;
                }
                if(weapon.getSize() == WeaponAPI.WeaponSize.MEDIUM){
                    weapons.add(indexOfFirstMed, weapon);
                    continue;
                }
                if(weapon.getSize() == WeaponAPI.WeaponSize.SMALL){
                    weapons.add(weapon);
                    continue;
                }
            }
            // Walking from the back, the last assignment wins, so this ends on the enabled weapon
            // nearest the front, which is the largest. If none is enabled it stays null.
            for (int i = weapons.size() - 1; i >= 0; i--) {
                if (!weapons.get(i).isDisabled()) {
                    weaponToDisable = weapons.get(i);
                }
            }
        } else {
            // Random retries until an enabled weapon is hit. The caller makes sure one exists.
            int index = MathUtils.getRandomNumberInRange(0, target.getAllWeapons().size() - 1);
            weaponToDisable = target.getAllWeapons().get(index);
            while (weaponToDisable.isDisabled()) {
                index = MathUtils.getRandomNumberInRange(0, target.getAllWeapons().size() - 1);
                weaponToDisable = target.getAllWeapons().get(index);
            }
        }

        // sanity check
        if(weaponToDisable == null){
            return;
        }

        weaponToDisable.disable(true);
        target.getFluxTracker().showOverloadFloatyIfNeeded(weaponToDisable.getDisplayName()+" Destroyed!", NEGATIVE_COLOR,2f, true);

        // no need to bother with all the visuals if its off screen
        if (!MagicRender.screenCheck(0.1F, origin)) {
            return;
        }

        // TODO add other vfx, maybe even FX mode
        for (int x = 0; x < 10; x++) {
            float axis = (float) Math.random() * 360f;
            float range = 100f + (float) Math.random() * 400f;

            engine.addHitParticle(
                    origin,
                    MathUtils.getPointOnCircumference(ZERO, range, axis),
                    5f * ((float) Math.random() * 3f + 0.5f),
                    1f,
                    0.3f + (float) Math.random() * 0.5f,
                    PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1))
            );
        }
        // The explosion and sound sit at the weapon, while the particles start at the hit point.
        engine.spawnExplosion(weaponToDisable.getLocation(),
                boardingAction.target.getVelocity(),
                PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1)),
                BASE_VFX_SIZE,
                1f);
        Global.getSoundPlayer().playSound(boardingAction.sfxDisableWeapon, 1f, 1f, weaponToDisable.getLocation(),
                boardingAction.target.getVelocity());
    }

    private void boardingActionDisableEngine(BoardingData boardingAction, Vector2f origin, float crBonus, ShipAPI target){
        // Random retries until an enabled engine is hit. The caller makes sure one exists.
        int index = MathUtils.getRandomNumberInRange(0, target.getEngineController().getShipEngines().size() - 1);
        ShipEngineControllerAPI.ShipEngineAPI engineToDisable = target.getEngineController().getShipEngines().get(index);
        while(engineToDisable.isDisabled()){
            index = MathUtils.getRandomNumberInRange(0, target.getEngineController().getShipEngines().size() - 1);
            engineToDisable = target.getEngineController().getShipEngines().get(index);
        }

        engineToDisable.disable(true);

        // no need to bother with all the visuals if its off screen
        if (!MagicRender.screenCheck(0.1F, origin)) {
            return;
        }
        // TODO add other vfx, maybe even FX mode
        for (int x = 0; x < 10; x++) {
            float axis = (float) Math.random() * 360f;
            float range = 100f + (float) Math.random() * 400f;

            engine.addHitParticle(
                    origin,
                    MathUtils.getPointOnCircumference(ZERO, range, axis),
                    5f * ((float) Math.random() * 3f + 0.5f),
                    1f,
                    0.3f + (float) Math.random() * 0.5f,
                    PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1))
            );
        }
        engine.spawnExplosion(engineToDisable.getLocation(),
                boardingAction.target.getVelocity(),
                PARTICLE_COLOR.get(MathUtils.getRandomNumberInRange(0, PARTICLE_COLOR.size() - 1)),
                BASE_VFX_SIZE,
                1f);
        Global.getSoundPlayer().playSound(boardingAction.sfxDisableEngine, 1f, 1f, engineToDisable.getLocation(),
                boardingAction.target.getVelocity());
    }

    private void spreadBoardToParent(BoardingData boardingAction, float crBonus){
        // The parent station's location becomes the origin, so the new action's first damage tick
        // lands at the station's centre.
        spreadBoarding(boardingAction.target.getParentStation().getLocation(), boardingAction.target.getParentStation(),
                boardingAction.ship, boardingAction.size, boardingAction.level, boardingAction.duration,
                boardingAction.sfxStart, boardingAction.sfxMinorDamage, boardingAction.sfxCRLoss,
                boardingAction.sfxDisableWeapon,boardingAction.sfxDisableEngine);
    }

    // starts a new boarding action on the target unless it is already being boarded
    // also if you are handling the spreading yourself, you should only call add boarding on the one that is first attatched to the ships you are consuming
    public static void spreadBoarding(Vector2f origin, ShipAPI target, ShipAPI ship,
                                      float size, int level, float duration, String sfxStart, String sfxMinorDamage, String sfxCRLoss,
                                      String sfxDisableWeapon, String sfxDisableEngine){
        // a target that is already boarded is left as it is
        for (BoardingData boardingAction : boardingList) {
            // Unlike addBoarding, this does not reinforce an action already on the target.
            if(boardingAction.target == target){
                return;
            }
        }

        target.getFluxTracker().showOverloadFloatyIfNeeded("BOARDERS SPREADING!", NEGATIVE_COLOR,2f, true);

        // The new action starts with isNew set, so its first tick only deals damage.
        BoardingData newBoarding = new BoardingData(origin, target, ship, size, level, duration);
        newBoarding.sfxStart = sfxStart;
        newBoarding.sfxMinorDamage = sfxMinorDamage;
        newBoarding.sfxCRLoss = sfxCRLoss;
        newBoarding.sfxDisableWeapon = sfxDisableWeapon;
        newBoarding.sfxDisableEngine = sfxDisableEngine;

        boardingList.add(newBoarding);

        Global.getSoundPlayer().playSound(newBoarding.sfxStart, 1f, 1f, origin,
                target.getVelocity());
    }

    public static void addBoarding(Vector2f origin, ShipAPI target, ShipAPI ship,
                              float size, int level, float duration, String sfxStart, String sfxMinorDamage, String sfxCRLoss,
                                   String sfxDisableWeapon, String sfxDisableEngine){
        target.getFluxTracker().showOverloadFloatyIfNeeded("SHIP BOARDED!", NEGATIVE_COLOR,2f, true);

        for (BoardingData boardingAction : boardingList) {
            if(boardingAction.target == target){
                // An existing boarder is kept. The new ship only takes over when none is set.
                if(boardingAction.ship == null){
                    boardingAction.ship = ship;// assisted boarding
                }
                reinforceBoarding(boardingAction, level, duration);
                return; // done fast exit
            }
        }

        BoardingData newBoarding = new BoardingData(origin, target, ship, size, level, duration);
        newBoarding.sfxStart = sfxStart;
        newBoarding.sfxMinorDamage = sfxMinorDamage;
        newBoarding.sfxCRLoss = sfxCRLoss;
        newBoarding.sfxDisableWeapon = sfxDisableWeapon;
        newBoarding.sfxDisableEngine = sfxDisableEngine;

        boardingList.add(newBoarding);

        Global.getSoundPlayer().playSound(newBoarding.sfxStart, 1f, 1f, origin,
                target.getVelocity());
    }

    // like the above, but sfxMinorDamage is also used for all other event sounds
    public static void addBoarding(Vector2f origin, ShipAPI target, ShipAPI ship,
                                   float size, int level, float duration, String sfxStart, String sfxMinorDamage){
        target.getFluxTracker().showOverloadFloatyIfNeeded("SHIP BOARDED!", NEGATIVE_COLOR,2f, true);

        for (BoardingData boardingAction : boardingList) {
            if(boardingAction.target == target){
                if(boardingAction.ship == null){
                    boardingAction.ship = ship;// assisted boarding
                }
                reinforceBoarding(boardingAction, level, duration);
                return; // done fast exit
            }
        }

        BoardingData newBoarding = new BoardingData(origin, target, ship, size, level, duration);
        newBoarding.sfxStart = sfxStart;
        newBoarding.sfxMinorDamage = sfxMinorDamage;
        newBoarding.sfxCRLoss = sfxMinorDamage;
        newBoarding.sfxDisableWeapon = sfxMinorDamage;
        newBoarding.sfxDisableEngine = sfxMinorDamage;

        boardingList.add(newBoarding);

        Global.getSoundPlayer().playSound(newBoarding.sfxStart, 1f, 1f, origin,
                target.getVelocity());
    }

    // uses the default sounds
    public static void addBoarding(Vector2f origin, ShipAPI target, ShipAPI ship,
                                   float size, int level, float duration) {
        target.getFluxTracker().showOverloadFloatyIfNeeded("SHIP BOARDED!", NEGATIVE_COLOR, 2f, true);

        for (BoardingData boardingAction : boardingList) {
            if(boardingAction.target == target){
                if(boardingAction.ship == null){
                    boardingAction.ship = ship;// assisted boarding
                }
                reinforceBoarding(boardingAction, level, duration);
                return; // done fast exit
            }
        }

        BoardingData newBoarding = new BoardingData(origin, target, ship, size, level, duration);
        newBoarding.sfxStart = DEFAULT_SFX_START;
        newBoarding.sfxMinorDamage = DEFAULT_SFX_MINOR_DAMAGE;
        newBoarding.sfxCRLoss = DEFAULT_SFX_CR_LOSS;
        newBoarding.sfxDisableWeapon = DEFAULT_SFX_DISABLE_WEAPON;
        newBoarding.sfxDisableEngine = DEFAULT_SFX_DISABLE_ENGINE;

        boardingList.add(newBoarding);

        Global.getSoundPlayer().playSound(newBoarding.sfxStart, 1f, 1f, origin,
                target.getVelocity());
    }

    /**
     * Levels and durations add up with no cap: level 2 reinforced by 3 becomes 5, and 10 s plus 5
     * s becomes 15 s. Damage and event chance are capped elsewhere.
     */
    public static void reinforceBoarding(BoardingData boardingAction, int level, float duration) {
        boardingAction.level += level;
        boardingAction.duration += duration;
    }

    // no real difference between this and a normal remove but I figured that makes more sense
    public static void removeBoarding(BoardingData boardingAction){
        // BoardingData does not override equals, so this removes the entry for this exact object.
        boardingList.remove(boardingAction);
    }
}
