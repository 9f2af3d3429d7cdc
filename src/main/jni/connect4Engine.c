/*
 * The Connect 4 engine behind Connect4Engine.java (JNI).
 *
 * One engine per process: its state is global. The board is row-major, row 0 at the top, -1 an
 * empty cell, 0 and 1 the two players' pieces. A move is a short: landing row << 8 | column.
 * runEngine is the engine thread: it waits until a search is asked for, searches the position
 * by iterative deepening (negamax with alpha-beta) and keeps the best move of each finished depth.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_CELLS 64
#define WIN_SCORE 1000000
#define INFINITE_SCORE (2 * WIN_SCORE)
#define QUICK_DEPTH 4

/* GameResult ordinals */
enum { RESULT_NONE, RESULT_WIN, RESULT_DRAW, RESULT_LOSE, RESULT_FORESEE_WIN, RESULT_FORESEE_DRAW, RESULT_FORESEE_LOSE };

typedef struct {
	int rows, cols, toMove;
	signed char cell[MAX_CELLS];
} Board;

typedef struct {
	Board board;
	int generation; /* the search stops once the global generation differs; -1: never */
	int stopped;
	long nodes;
	int rootBest; /* best move at the root of the depth being searched */
	unsigned int seed;
	int noise;
} Search;

static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t s_cond = PTHREAD_COND_INITIALIZER;
static Board s_board;
static int s_level = 100;
static int s_exit, s_paused, s_searchAsked;
/* bumped whenever the position or the request changes, which drops the running search */
static int s_generation;
/* best move of the last finished depth of this generation's search, and whether it is done */
static int s_bestMove = -1, s_done;

static const int s_directions[4][2] = { {0, 1}, {1, 0}, {1, 1}, {1, -1} };

static int landingRow(const Board *b, int col) {
	int row;
	for (row = b->rows - 1; row >= 0; row--)
		if (b->cell[row * b->cols + col] < 0)
			return row;
	return -1;
}

static int pieceAt(const Board *b, int row, int col) {
	if (row < 0 || col < 0 || row >= b->rows || col >= b->cols)
		return -2;
	return b->cell[row * b->cols + col];
}

/* does the piece at (row, col) stand in a line of four? */
static int makesFour(const Board *b, int row, int col) {
	int d, n, piece = pieceAt(b, row, col);
	for (d = 0; d < 4; d++) {
		int count = 1;
		for (n = 1; pieceAt(b, row + n * s_directions[d][0], col + n * s_directions[d][1]) == piece; n++)
			count++;
		for (n = 1; pieceAt(b, row - n * s_directions[d][0], col - n * s_directions[d][1]) == piece; n++)
			count++;
		if (count >= 4)
			return 1;
	}
	return 0;
}

static int hasFour(const Board *b, int player) {
	int row, col;
	for (row = 0; row < b->rows; row++)
		for (col = 0; col < b->cols; col++)
			if (pieceAt(b, row, col) == player && makesFour(b, row, col))
				return 1;
	return 0;
}

/*
 * Calls fn for every window of four cells with the number of pieces of each player in it;
 * stops and returns 1 as soon as fn does.
 */
static int forEachWindow(const Board *b, int (*fn)(int mine, int theirs, void *arg), int player, void *arg) {
	int row, col, d, n;
	for (row = 0; row < b->rows; row++)
		for (col = 0; col < b->cols; col++)
			for (d = 0; d < 4; d++) {
				int counts[2] = {0, 0}, inside = 1;
				for (n = 0; n < 4 && inside; n++) {
					int piece = pieceAt(b, row + n * s_directions[d][0], col + n * s_directions[d][1]);
					if (piece == -2)
						inside = 0;
					else if (piece >= 0)
						counts[piece]++;
				}
				if (inside && fn(counts[player], counts[1 - player], arg))
					return 1;
			}
	return 0;
}

static int windowOpen(int mine, int theirs, void *arg) {
	return mine == 0 || theirs == 0;
}

static int windowScore(int mine, int theirs, void *arg) {
	static const int weights[4] = {0, 1, 8, 64};
	if (theirs == 0 && mine < 4)
		*(int *) arg += weights[mine];
	else if (mine == 0 && theirs < 4)
		*(int *) arg -= weights[theirs];
	return 0;
}

/* the position seen by the side to move */
static int evaluate(const Board *b) {
	int score = 0;
	forEachWindow(b, windowScore, b->toMove, &score);
	return score;
}

/* fills the legal moves, centre columns first; none once a side has four in a row */
static int listMoves(const Board *b, int moves[]) {
	int i, count = 0;
	if (hasFour(b, 0) || hasFour(b, 1))
		return 0;
	for (i = 0; i < b->cols; i++) {
		int col = b->cols / 2 + ((i & 1) ? (i + 1) / 2 : -(i / 2));
		int row = landingRow(b, col);
		if (row >= 0)
			moves[count++] = (row << 8) | col;
	}
	return count;
}

/* checks every few thousand nodes whether the search is to stop, and waits while paused */
static int mustStop(Search *s) {
	if (s->stopped)
		return 1;
	if (s->generation < 0 || (++s->nodes & 4095) != 0)
		return 0;
	pthread_mutex_lock(&s_lock);
	while (s_paused && !s_exit && s->generation == s_generation)
		pthread_cond_wait(&s_cond, &s_lock);
	s->stopped = s_exit || s->generation != s_generation;
	pthread_mutex_unlock(&s_lock);
	return s->stopped;
}

static int negamax(Search *s, int depth, int alpha, int beta, int ply) {
	Board *b = &s->board;
	int moves[MAX_CELLS], count = listMoves(b, moves), i, best = -INFINITE_SCORE;
	if (count == 0)
		return 0;
	for (i = 0; i < count && !mustStop(s); i++) {
		int row = moves[i] >> 8, col = moves[i] & 0xff, score;
		b->cell[row * b->cols + col] = (signed char) b->toMove;
		b->toMove ^= 1;
		if (makesFour(b, row, col))
			score = WIN_SCORE - ply;
		else if (depth <= 1)
			score = -evaluate(b);
		else if (ply == 0 && s->noise > 0) /* noise goes only on exact scores: a full window for each root move */
			score = -negamax(s, depth - 1, -INFINITE_SCORE, INFINITE_SCORE, ply + 1);
		else
			score = -negamax(s, depth - 1, -beta, -alpha, ply + 1);
		b->toMove ^= 1;
		b->cell[row * b->cols + col] = -1;
		if (ply == 0 && s->noise > 0 && score > -WIN_SCORE / 2 && score < WIN_SCORE / 2)
			score += rand_r(&s->seed) % s->noise;
		if (score > best) {
			best = score;
			if (ply == 0)
				s->rootBest = moves[i];
		}
		if (best > alpha)
			alpha = best;
		if (alpha >= beta)
			break;
	}
	return best;
}

static int depthForLevel(int level) {
	return 1 + level * 7 / 100;
}

/*
 * Searches depth after depth up to maxDepth; after each finished depth, report(move) is called.
 * Returns the best move, -1 when there is none.
 */
static int searchBestMove(Search *s, int maxDepth, void (*report)(Search *, int)) {
	int moves[MAX_CELLS], depth, best = -1;
	if (listMoves(&s->board, moves) == 0)
		return -1;
	for (depth = 1; depth <= maxDepth; depth++) {
		negamax(s, depth, -INFINITE_SCORE, INFINITE_SCORE, 0);
		if (s->stopped)
			break;
		best = s->rootBest;
		if (report)
			report(s, best);
	}
	return best >= 0 ? best : moves[0];
}

static void reportBestSoFar(Search *s, int move) {
	pthread_mutex_lock(&s_lock);
	if (s->generation == s_generation)
		s_bestMove = move;
	pthread_mutex_unlock(&s_lock);
}

static void startSearch(Search *s, int generation) {
	s->board = s_board;
	s->generation = generation;
	s->stopped = 0;
	s->nodes = 0;
	s->seed = (unsigned int) time(NULL) ^ (unsigned int) generation;
	s->noise = (100 - s_level) * 2;
}

/* drops any search; the caller holds the lock */
static void dropSearch(void) {
	s_generation++;
	s_searchAsked = 0;
	s_done = 0;
	s_bestMove = -1;
	pthread_cond_broadcast(&s_cond);
}

static Board lockedBoard(void) {
	Board b;
	pthread_mutex_lock(&s_lock);
	b = s_board;
	pthread_mutex_unlock(&s_lock);
	return b;
}

#define ENGINE(name) Java_dorvebex_games_turnBasedGames_connect4_Connect4Engine_##name

JNIEXPORT void JNICALL ENGINE(createNativeEngine)(JNIEnv *env, jobject obj, jstring path) {
	pthread_mutex_lock(&s_lock);
	memset(&s_board, -1, sizeof(s_board));
	s_board.rows = 6;
	s_board.cols = 7;
	s_board.toMove = 0;
	s_exit = s_paused = 0;
	dropSearch();
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(setLevel)(JNIEnv *env, jobject obj, jint level) {
	pthread_mutex_lock(&s_lock);
	s_level = level < 0 ? 0 : (level > 100 ? 100 : level);
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(setBoard)(JNIEnv *env, jobject obj, jobject board, jint command) {
	jclass cls = (*env)->GetObjectClass(env, board);
	jbyteArray cells = (jbyteArray) (*env)->GetObjectField(env, board, (*env)->GetFieldID(env, cls, "m_vnBoard", "[B"));
	Board b;
	b.rows = (*env)->GetByteField(env, board, (*env)->GetFieldID(env, cls, "m_nNRows", "B"));
	b.cols = (*env)->GetByteField(env, board, (*env)->GetFieldID(env, cls, "m_nNCols", "B"));
	b.toMove = (*env)->GetByteField(env, board, (*env)->GetFieldID(env, cls, "m_nPlayerToMove", "B"));
	if (b.rows * b.cols > MAX_CELLS || (*env)->GetArrayLength(env, cells) < b.rows * b.cols)
		return;
	(*env)->GetByteArrayRegion(env, cells, 0, b.rows * b.cols, (jbyte *) b.cell);
	pthread_mutex_lock(&s_lock);
	s_board = b;
	dropSearch();
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(changePlayerToMove)(JNIEnv *env, jobject obj) {
	pthread_mutex_lock(&s_lock);
	s_board.toMove ^= 1;
	dropSearch();
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(setComputing)(JNIEnv *env, jobject obj, jboolean computing, jboolean background) {
	/* a background search (thinking on the opponent's time) is not done */
	if (background && computing)
		return;
	pthread_mutex_lock(&s_lock);
	dropSearch();
	s_searchAsked = computing;
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(setPause)(JNIEnv *env, jobject obj, jboolean pause, jboolean lockSync) {
	pthread_mutex_lock(&s_lock);
	s_paused = pause;
	pthread_cond_broadcast(&s_cond);
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(exits)(JNIEnv *env, jobject obj) {
	pthread_mutex_lock(&s_lock);
	s_exit = 1;
	pthread_cond_broadcast(&s_cond);
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL ENGINE(runEngine)(JNIEnv *env, jobject obj) {
	Search s;
	pthread_mutex_lock(&s_lock);
	while (!s_exit) {
		int move, depth = depthForLevel(s_level);
		if (!s_searchAsked || s_paused) {
			pthread_cond_wait(&s_cond, &s_lock);
			continue;
		}
		s_searchAsked = 0;
		startSearch(&s, s_generation);
		pthread_mutex_unlock(&s_lock);
		move = searchBestMove(&s, depth, reportBestSoFar);
		pthread_mutex_lock(&s_lock);
		if (!s.stopped && s.generation == s_generation) {
			s_bestMove = move;
			s_done = 1;
		}
	}
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT jshort JNICALL ENGINE(internalGetBestMove)(JNIEnv *env, jobject obj, jboolean anyMove) {
	Search s;
	int move, depth;
	pthread_mutex_lock(&s_lock);
	if ((s_done || anyMove) && s_bestMove >= 0) {
		move = s_bestMove;
		pthread_mutex_unlock(&s_lock);
		return (jshort) move;
	}
	if (!anyMove) {
		pthread_mutex_unlock(&s_lock);
		return -1;
	}
	/* no move searched yet: a short search of its own, at once */
	startSearch(&s, -1);
	depth = depthForLevel(s_level);
	pthread_mutex_unlock(&s_lock);
	return (jshort) searchBestMove(&s, depth < QUICK_DEPTH ? depth : QUICK_DEPTH, NULL);
}

JNIEXPORT jshortArray JNICALL ENGINE(internalComputeMoveList)(JNIEnv *env, jobject obj) {
	Board b = lockedBoard();
	int moves[MAX_CELLS], count = listMoves(&b, moves), i;
	jshort list[MAX_CELLS + 1];
	jshortArray result = (*env)->NewShortArray(env, count + 1);
	list[0] = (jshort) (count + 1);
	for (i = 0; i < count; i++)
		list[i + 1] = (jshort) moves[i];
	(*env)->SetShortArrayRegion(env, result, 0, count + 1, list);
	return result;
}

JNIEXPORT jint JNICALL ENGINE(internalCheckWinDrawLose)(JNIEnv *env, jobject obj, jboolean checkOwner) {
	Board b = lockedBoard();
	int col, full = 1;
	if (hasFour(&b, 1 - b.toMove))
		return RESULT_LOSE;
	if (hasFour(&b, b.toMove))
		return RESULT_WIN;
	for (col = 0; col < b.cols; col++)
		if (landingRow(&b, col) >= 0)
			full = 0;
	if (full)
		return RESULT_DRAW;
	if (!forEachWindow(&b, windowOpen, 0, NULL))
		return RESULT_FORESEE_DRAW;
	return RESULT_NONE;
}
