// Stand-in host: the game and its loaders. Starts the mod as Fabric or NeoForge does, and runs a small world around it.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.common.Mod;

public final class Host {
    public final MinecraftServer server = new MinecraftServer();

    /** Fabric: reads fabric.mod.json and calls each main, then each client, entrypoint. */
    public static void startFabric() throws Exception {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(resource("fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        // Entries must be plain class names; Fabric also accepts objects with an adapter, and
        // field or method references.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        // Client entrypoints run here too; Fabric runs them only on a client, never on a dedicated
        // server.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /** NeoForge: constructs the mod's @Mod class. */
    public static void startNeoForge(String modClass) throws Exception {
        Class<?> type = Class.forName(modClass);
        if (!type.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " has no @Mod");
        // Only a no-argument constructor is used; NeoForge can also pass the mod bus and
        // container.
        type.getConstructor().newInstance();
    }

    private static InputStream resource(String name) throws FileNotFoundException {
        InputStream in = Host.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(name);
        return in;
    }

    /** A player joins the server's world with a party made from Pokémon properties. */
    public class_3222 join(double x, double y, double z, String... party) {
        class_3222 player = new class_3222();
        player.method_5808(x, y, z, 0, 0);
        for (String properties : party) Cobblemon.storage.getParty(player).add(PokemonProperties.parse(properties).create());
        server.playerManager.players.put(player.uuid, player);
        server.world.method_8649(player);
        return player;
    }

    public void leave(class_3222 player) {
        server.playerManager.players.remove(player.uuid);
        server.world.entities.remove(player.uuid);
    }

    /** Spawns an NPC of the class read from data/<namespace>/npcs/<path>.json. */
    public NPCEntity spawnNpc(String classId, double x, double y, double z) throws IOException {
        String[] id = classId.split(":");
        NPCClass npcClass = new NPCClass(class_2960.method_60655(id[0], id[1]));
        JsonObject data = JsonParser.parseReader(new InputStreamReader(resource("data/" + id[0] + "/npcs/" + id[1] + ".json"))).getAsJsonObject();
        npcClass.names = data.getAsJsonArray("names").asList().stream().map(JsonElement::getAsString).toList();
        NPCEntity npc = new NPCEntity(npcClass);
        npc.method_5808(x, y, z, 0, 0);
        server.world.method_8649(npc);
        return npc;
    }

    /** Starts a battle between the player and the NPC; the caller ends it. */
    public static PokemonBattle battle(class_3222 player, NPCEntity npc) {
        PokemonBattle battle = new PokemonBattle(new PlayerBattleActor(player), new NPCBattleActor(npc));
        battle.start();
        return battle;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Starts the mod with the loader named first (fabric, or neoforge and its @Mod class); wins one wager, loses one. */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("neoforge")) startNeoForge(args[1]); else startFabric();
        Host game = new Host();
        class_3222 player = game.join(0, 64, 0, "pikachu level=25", "eevee level=20", "squirtle level=18");
        List<NPCEntity> trainers = new ArrayList<>();
        for (String name : List.of("jessie", "james", "giovanni")) {
            NPCEntity npc = game.spawnNpc("cobblemonteamrocket:" + name, trainers.size() * 5, 64, 2);
            trainers.add(npc);
            System.out.println(npc.getNpc().names + ": party " + npc.party + ", prize " + npc.party.get(0));
        }
        for (int i = 0; i < 2; i++) { // the player wins against Jessie, then loses against James
            player.method_5780("cobblemonteamrocket_wager");
            PokemonBattle battle = battle(player, trainers.get(i));
            battle.end(battle.actors.subList(i, i + 1), battle.actors.subList(1 - i, 2 - i));
            System.out.println(trainers.get(i).getNpc().names + (i == 0 ? " lost: " : " won: ") + player.messages
                    + ", party " + Cobblemon.storage.getParty(player));
            player.messages.clear();
        }
    }
}
