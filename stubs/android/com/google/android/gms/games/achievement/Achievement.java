// Stand-in for Google Play Games' Achievement (see Achievements).
package com.google.android.gms.games.achievement;

public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    final String Id;
    final int Type;
    final int TotalSteps;
    int CurrentSteps = 0;
    /**
     * Starts revealed; Play Games also has STATE_HIDDEN, which this stub lacks.
     */
    int State = STATE_REVEALED;

    public Achievement(String Id, int Type, int TotalSteps)
    {
        this.Id = Id;
        this.Type = Type;
        this.TotalSteps = TotalSteps;
    }

    Achievement Copy()
    {
        Achievement a = new Achievement(Id, Type, TotalSteps);
        a.CurrentSteps = CurrentSteps;
        a.State = State;
        return a;
    }

    void SetSteps(int Steps)
    {
        CurrentSteps = Math.min(Steps, TotalSteps);
        if (CurrentSteps >= TotalSteps) State = STATE_UNLOCKED;
    }

    public String getAchievementId() { return Id; }
    public int getType() { return Type; }
    public int getState() { return State; }
    public int getCurrentSteps() { return CurrentSteps; }
}
