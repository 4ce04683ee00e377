package shoot.bubble.game.arcade;

public class ArcadeStatistics {
	//STATYSTYKA
	//nie uwzgledniaj pierwszych trzech konfigow
		public static int countJumpScore(int levelNumber){
			// Level 4 scores 40 + 5 = 45; below level 3 the second term is negative.
			return levelNumber*10 + (levelNumber - 3) * 5;
		}
		
		public static int countFallScore(int levelNumber){
			return levelNumber * 5;
		}
}
