/*
 * Ordered map from key to SoundEntry, seeded with the built-in table and then with the given
 * custom file names. The LinkedHashMap insertion order fixes the order in which an AllSoundList
 * shows sounds. A custom file is keyed by its full file name, while its entry name drops the last
 * four characters. Removal hands back the stored file path so that callers can delete the file.
 */
package io.github.lorvivo.soundboard;

import java.util.LinkedHashMap;

public class SoundRegistry extends LinkedHashMap<String, SoundEntry> {

    /**
     * Each row pairs a name, which is also its key, with a string parsed as an int and stored as
     * the entry's resource id; SoundPlayer passes that id to SoundPool.load. Row order is the
     * display order of built-ins.
     */
    private final static String[][] soundTable = {
            {"2SAD4ME", "2131624015"},
            {"AIRHORN", "2131623938"},
            {"Darude - Dankstorm", "2131623952"},
            {"Hitmarker", "2131623972"},
            {"MOM GET THE CAMERA", "2131623984"},
            {"Oh Baby A Triple", "2131623994"},
            {"OMG TRICKSHOT CHILD", "2131623997"},
            {"OOOOOOOOHMYGOOOOD", "2131623995"},
            {"Sanic", "2131624004"},
            {"Skrillex Scary", "2131624008"},
            {"SMOKE WEEK EVERYDAY", "2131624010"},
            {"WOMBO COMBO", "2131624025"},
            {"DAMN SON WHERE'D YOU FIND THIS", "2131623950"},
            {"Whatcha Say", "2131624023"},
            {"2SED4AIRHORN", "2131624016"},
            {"Tactical nuke", "2131624013"},
            {"Intervention 420", "2131623979"},
            {"AIRPORN", "2131623940"},
            {"DETONADED WAM", "2131623955"},
            {"DAMN SON WOW", "2131623951"},
            {"GET NOSCOPED", "2131623966"},
            {"AIRHORN SONATA", "2131623939"},
            {"Wow ;)", "2131624026"},
            {"SHOTS FIRED", "2131624005"},
            {"NEVER DONE THAT", "2131623987"},
            {"LOOMINARTY", "2131623982"},
            {"DING", "2131623957"},
            {"SMOKE", "2131624009"},
            {"WEED", "2131624022"},
            {"EV", "2131623960"},
            {"RY", "2131624002"},
            {"DAY", "2131623954"},
            {"HAH GAY", "2131623970"},
            {"FATALITY", "2131623961"},
            {"MSN", "2131623985"},
            {"21", "2131624018"},
            {"You stoopid", "2131624029"},
            {"No I'm not", "2131623989"},
            {"FOREVER ALONE", "2131623963"},
            {"GODZILLA", "2131623968"},
            {"I'm Batman", "2131623975"},
            {"INCEPTION", "2131623978"},
            {"MEDIEVAL WAR CRY", "2131623983"},
            {"OBTAINED TM", "2131623992"},
            {"PSYCHO", "2131623999"},
            {"SAD TROMBONE", "2131624003"},
            {"SILENT HILL SIREN", "2131624007"},
            {"VADER NOO", "2131624020"},
            {"WOLOLOOOO", "2131624024"},
            {"YEEEAAAAAAHHH", "2131624027"},
            {"YES", "2131624028"},
            {"AC EAGLE", "2131623937"},
            {"ALL I DO IS WIN", "2131623943"},
            {"CHEWBACCA", "2131623947"},
            {"DRAMATIC", "2131623959"},
            {"AC130", "2131623936"},
            {"Sp00ky", "2131624012"},
            {"I'm not a rapper", "2131623977"},
            {"Broke up with my ex girl", "2131623944"},
            {"SIKE", "2131624006"},
            {"OHHH", "2131623993"},
            {"COMBOBREAKER", "2131623949"},
            {"I deed it", "2131623974"},
            {"UAV Spotted", "2131624019"},
            {"N00btube", "2131623990"},
            {"Killstreak", "2131623980"},
            {"I'm in my mums car", "2131623976"},
            {"Broom broom", "2131623945"},
            {"Get outta me car", "2131623967"},
            {"Darude - Sandstorm trumpet", "2131623953"},
            {"Fedora wearing scrublords", "2131623962"},
            {"Ice Cream Tester", "2131623973"},
            {"Pingaz", "2131623998"},
            {"BRUH", "2131623946"},
            {"My name's Jeff", "2131623986"},
            {"Allah akbar", "2131623941"},
            {"Allahu akbar", "2131623942"},
            {"Okeh", "2131623996"},
            {"Deez Nutz", "2131623956"},
            {"Ha got im", "2131623969"},
            {"That was legitness", "2131624014"},
            {"Noice", "2131623988"},
            {"Noot noot", "2131623991"},
            {"Ronaldo scream", "2131624001"},
            {"Turn Down For What", "2131624017"},
            {"Do you know de wae", "2131623958"},
            {"He does not know de wae", "2131623971"},
            {"We must leave to Uganda", "2131624021"},
            {"Knuckles Clicking", "2131623948"},
            {"Knuckles Queen", "2131624000"},
            {"Somebody Toucha My Spaghett", "2131624011"},
            {"Gangsta", "2131623965"},
            {"Default Dance", "2131623964"},
            {"Ladies and Gentlemen", "2131623981"},

    };

    public SoundRegistry(String[] customSounds) {
        // Built-ins are put first, so custom files follow them; a put with an existing key
        // replaces the value but keeps that key's original position.
        for (int i = 0; i < soundTable.length; i++) {
            // parseInt throws NumberFormatException if a row's second value is not a valid int,
            // which would abort construction.
            put(soundTable[i][0], new SoundEntry(soundTable[i][0], Integer.parseInt(soundTable[i][1])));
        }
        for (String filepath : customSounds) {
            addFile(filepath);
        }
    }

    public String addFile(String filePath) {
        // Example: "clip.mp3" gives the name "clip"; a path shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        String displayPath = filePath.substring(0, filePath.length() - 4);
        SoundEntry soundEntry = new SoundEntry(displayPath, filePath);
        // The key is getDisplayName, which for a file is the full filePath rather than the
        // shortened name, and that same key is returned to callers.
        put(soundEntry.getDisplayName(), soundEntry);
        return soundEntry.getDisplayName();
    }

    public String removeFile(String displayPath) {
        // An unknown key returns null; a built-in key is removed as well and yields its null file
        // path.
        if (containsKey(displayPath)) {
            return remove(displayPath).getFilePath();
        }
        return null;
    }

}
